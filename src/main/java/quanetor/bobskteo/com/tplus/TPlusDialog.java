/*
 * Takes one key's value from the user and stores it, then closes. onCreate reads the key, value,
 * keyboard type and exists flag from the intent and prefills the field. Save creates a row or
 * updates it by key. Both Save and Cancel call the static completion listener and clear the
 * in-progress flag on QuaneTor. That listener must be set before either button is pressed, because
 * both call it directly. The back key and outside touches do not close the screen.
 */
package quanetor.bobskteo.com.tplus;

import quanetor.bobskteo.com.QuaneTor;
import quanetor.bobskteo.com.R;
import quanetor.bobskteo.com.db.TPlusDataSource;
import quanetor.bobskteo.com.models.TMap;
import quanetor.bobskteo.com.utils.OnTPlusCompletionListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class TPlusDialog extends Activity{

	private String key;
	private String value;
	private String keyboard_type;
	
	private EditText inputTxt;
	private TextView titleTxt;
	private TextView warningTxt;
	private Button saveBtn;
	private Button cancelBtn;
	
	private boolean keyExist = false;
	
	private static final String TAG = "TPlusDialog";
	
	/**
	 * Static, so the last listener registered is used by every instance.
	 */
	private static OnTPlusCompletionListener onTPlusCompletionListener;
	 
	//we define table TMAP
    TPlusDataSource datasource;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tplus_dialog);
		
		//Prevent dismissing when touching outside the dialog
		OnTouchOutside();
		
		Bundle extras = getIntent().getExtras();
		// The flag stays set until Save or Cancel clears it.
		QuaneTor.setTplusInProgress(true);
		if (extras != null) {
			key = extras.getString("key");	
			value = extras.getString("value");
			keyboard_type = extras.getString("keyboard_type");
			keyExist = extras.getBoolean(TPlusCreator.KEYEXIST);
		}	
		inputTxt = (EditText)findViewById(R.id.inputTxt);
		
		// Prefills an existing value and selects it, so typing replaces it.
		if(!TextUtils.isEmpty(value))
		{
			inputTxt.setText(value);
			inputTxt.selectAll();
		}
		titleTxt = (TextView)findViewById(R.id.titleTxt);
		titleTxt.setText(getString(R.string.tplus_input) + " Key:"+ key);
		
		warningTxt = (TextView)findViewById(R.id.warningTxt);
		// Warns that data already exists for this key; the save then updates instead of creating.
		if(keyExist)
		{
			warningTxt.setText(R.string.data_exist);
			warningTxt.setVisibility(View.VISIBLE);
		}
		
		saveBtn = (Button)findViewById(R.id.saveBtn);		
		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input shows the input_empty warning and keeps the screen open.
				if(!TextUtils.isEmpty(inputTxt.getText().toString()))
				{
					SaveTMap(inputTxt.getText().toString());  
		                        
					// notify the listener to refresh the values 
					onTPlusCompletionListener.onInputCompleted();
					QuaneTor.setTplusInProgress(false);
					TPlusDialog.this.finish();
				}
				else
				{
					warningTxt.setText(R.string.input_empty);
					warningTxt.setVisibility(View.VISIBLE);
				}
			}
		});
		
		cancelBtn = (Button)findViewById(R.id.cancelBtn);
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// notify the listener to refresh the values
				onTPlusCompletionListener.onInputCompleted();	
				QuaneTor.setTplusInProgress(false);
				TPlusDialog.this.finish();
			}
		});
	}
	
	@SuppressLint("NewApi")
	private void OnTouchOutside(){
		Log.i(TAG+".OnTouchOutside","Version:"+android.os.Build.VERSION.SDK_INT +" name:"+ android.os.Build.VERSION.CODENAME);
		// API 11 supports the feature
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
			this.setFinishOnTouchOutside(false);
		}
	}
	
	/**
	 * An existing key gets only its value updated, and the keyboard type is left as stored. A new
	 * key inserts the full row, so tmap is used only on that path.
	 */
	protected void SaveTMap(String value){		
		datasource = new TPlusDataSource(this);
         
        datasource.open();
  		TMap tmap = new TMap();
		tmap.setKey(key);
		tmap.setValue(value);
		tmap.setKeyboardType(keyboard_type);
		if(keyExist)
		{
			datasource.update(key, value);
		}
		else
		{
			datasource.create(tmap);
		}
		datasource.close();
	}
	
	public static void setOnTPlusCompletionListener(OnTPlusCompletionListener onTPlusListener)  {
		onTPlusCompletionListener = onTPlusListener;
	}
	
	@Override
	public void onBackPressed() {
		Log.i(TAG+".onBackPressed","Version:"+android.os.Build.VERSION.SDK_INT +" name:"+ android.os.Build.VERSION.CODENAME);
	}
	
	@Override
	protected void onStop() {
		 super.onStop();
	}	
}
