package quanetor.bobskteo.com;

import quanetor.bobskteo.com.models.KeyCodes;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.util.Log;
import android.view.inputmethod.EditorInfo;

public class LatinKeyboard extends Keyboard {

	private LatinKey mEnterKey;
	private LatinKey mShiftKey;
	private Resources shiftres;

	public LatinKeyboard(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
	}

	public LatinKeyboard(Context context, int xmlLayoutResId, int modeId) {
		super(context, xmlLayoutResId, modeId);
	}

	public LatinKeyboard(Context context, int layoutTemplateResId,
			CharSequence characters, int columns, int horizontalPadding) {
		super(context, layoutTemplateResId, characters, columns,
				horizontalPadding);
	}

	@Override
	protected Row createRowFromXml(Resources res, XmlResourceParser parser) {
		// keep keys at least three quarters as high as they are wide
		if(this.getKeyHeight()<this.getKeyWidth()*75/100) {
			Log.i("LatinKeyboard", " this.getKeyWidth():"+this.getKeyWidth()+ " this.getKeyHeight():"+this.getKeyHeight());
			this.setKeyHeight(this.getKeyWidth()*75/100);
		}
		return new ABRow(res, this, parser);
	}

	@Override
	protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
			XmlResourceParser parser) {
		// Every key is built as LatinKey so that getCurrentDrawableState can pick a custom background
		// state.
		LatinKey key = new LatinKey(res, parent, x, y, parser);

		if (key.codes != null && key.codes.length > 0) {
			// Only the first code decides styling, so keys with several codes are styled by their
			// primary one.
			int keyCode = key.codes[0];

			// set custom attributes based on the key code value. these will be used
			// by the special-case key background selector to set the appropriate color
			switch (keyCode) {
			case Keyboard.KEYCODE_SHIFT:
				// Keeps the resources and key used by setShifted to swap the shift icon; with
				// several shift keys, only the last one parsed is kept.
				this.setShiftRes(res);
				mShiftKey = key;
				break;
			case Keyboard.KEYCODE_MODE_CHANGE:
			case KeyCodes.TPLUS_MANAGER:
			case KeyCodes.CANCEL:
			case KeyCodes.ARROW_LEFT:
			case KeyCodes.SETTINGS: // Options
			case KeyCodes.MODE_ALPHABET: // Select IME
			case KeyCodes.WWW: // @
				key.setAsFunctional();
				break;
			case Keyboard.KEYCODE_DELETE: // -5
				key.setAsFunctional();
				break;
			case KeyCodes.TPLUS_KEY: // T+
				key.setAsTplus();
				break;
			case KeyCodes.TR_KEY: // Tr
				key.setAsTr();
				break;
			// Return key is remembered so setImeOptions can relabel it for the editor's
			// action.
			case KeyCodes.ENTER: // Return key
				key.setAsAction();
				mEnterKey = key;
				break;
			// These cases fall through to default, which only breaks, so they end up styled as
			// action keys.
			case KeyCodes.SPACE:
			case KeyCodes.KEYCODE_a:
			case KeyCodes.KEYCODE_e:
			case KeyCodes.KEYCODE_i:
			case KeyCodes.KEYCODE_o:
			case KeyCodes.KEYCODE_r:
			case KeyCodes.KEYCODE_s:
			case KeyCodes.KEYCODE_t:
			case KeyCodes.KEYCODE_u:
			
			key.setAsAction();

			default:
				break;
			}
		}

		return key;
	}

	private void setShiftRes(Resources res) {
		this.shiftres = res;
	}

	private Resources getShiftRes() {
		return shiftres;
	}

	/**
	 * Requires a KEYCODE_SHIFT key in the layout, because mShiftKey and shiftres are only set
	 * while parsing one. The icon changes before the base state so both are current on the next
	 * redraw.
	 */
	@Override
	public boolean setShifted(boolean shiftState) {
		Resources res = this.getShiftRes();

		if (shiftState) {
			mShiftKey.icon = res.getDrawable(R.drawable.sym_keyboard_shift_on);
		} else {
			mShiftKey.icon = res.getDrawable(R.drawable.sym_keyboard_shift);
		}

		return super.setShifted(shiftState);
	}

	/**
	 * Does nothing unless the layout has a key with code 10.
	 */
	void setImeOptions(Resources res, int options) {
		if (mEnterKey == null) {
			return;
		}

		// IME_FLAG_NO_ENTER_ACTION is kept in the mask, so when it is set no action case matches
		// and the plain return icon is used.
		switch (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
		case EditorInfo.IME_ACTION_GO:
			mEnterKey.iconPreview = null;
			mEnterKey.icon = null;
			mEnterKey.label = res.getText(R.string.label_go_key);
			break;
		case EditorInfo.IME_ACTION_NEXT:
			mEnterKey.iconPreview = null;
			mEnterKey.icon = null;
			mEnterKey.label = res.getText(R.string.label_next_key);
			break;
		case EditorInfo.IME_ACTION_SEARCH:
			// Unlike the other cases, iconPreview is left as it was.
			mEnterKey.icon = res.getDrawable(R.drawable.sym_keyboard_search);
			mEnterKey.label = null;
			break;
		case EditorInfo.IME_ACTION_SEND:
			mEnterKey.iconPreview = null;
			mEnterKey.icon = null;
			mEnterKey.label = res.getText(R.string.label_send_key);
			break;
		default:
			mEnterKey.icon = res.getDrawable(R.drawable.sym_keyboard_return);
			mEnterKey.label = null;
			break;
		}
	}

	/**
	 * Styling flags are only ever set, never cleared, and are read on every redraw.
	 */
	static class LatinKey extends Keyboard.Key {

		// new boolean attribute added to this Keyboard subclass, which
		// represents the key's state when it is set as a special function key
		private boolean mFunctionalKey; // tells whether this key should be
		// styled with the special background due to
		// its functional role
		// the special purpose key states are capabilities added to this Key
		// subclass
		private boolean mActionKey; // tells whether this key should be styled
		// with the special background due to its
		// special purpose role
		private boolean mTrKey; // tells whether this key should be styled with the special background due to its special
		// purpose
		private boolean mTplusKey; // tells whether this key should be styled with the special background due to its special
		// purpose

		// array of attribute values that act as 'states' for the
		// special-purpose key(s): when/if they are set
		// R.attr values are also retrieved from the attrs.xml file
		private final int[] KEY_STATE_FUNCTIONAL_NORMAL = { R.attr.key_type_function };
		/**
		 * The state arrays are returned without copying, so callers must not modify them.
		 */
		private final int[] KEY_STATE_FUNCTIONAL_PRESSED = { R.attr.key_type_function, android.R.attr.state_pressed };
		private final int[] KEY_STATE_ACTION_NORMAL = { R.attr.key_type_action };
		private final int[] KEY_STATE_ACTION_PRESSED = { R.attr.key_type_action, android.R.attr.state_pressed };
		private final int[] KEY_STATE_TR_NORMAL = { R.attr.key_type_tr };
		private final int[] KEY_STATE_TR_PRESSED = { R.attr.key_type_tr, android.R.attr.state_pressed };
		private final int[] KEY_STATE_TPLUS_NORMAL = { R.attr.key_type_tplus };
		private final int[] KEY_STATE_TPLUS_PRESSED = { R.attr.key_type_tplus, android.R.attr.state_pressed };

		// marks this key as a special function key
		public void setAsFunctional() {
			mFunctionalKey = true;
		}

		public void setAsAction() {
			mActionKey = true;
		}

		public void setAsTr() {
			mTrKey = true;
		}
		
		public void setAsTplus() {
			mTplusKey = true;
		}

		public LatinKey(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
			super(res, parent, x, y, parser);
		}

		// override of getCurrentDrawableState() method of Key class
		@Override
		public int[] getCurrentDrawableState() {
			// Checked in a fixed order: functional, then action, Tr, T+. A key with several flags
			// gets the first one's background.
			if (mFunctionalKey) {
				if (pressed) {
					return KEY_STATE_FUNCTIONAL_PRESSED;
				} else {
					return KEY_STATE_FUNCTIONAL_NORMAL;
				}
			}

			if (mActionKey) {
				if (pressed) {
					return KEY_STATE_ACTION_PRESSED;
				} else {
					return KEY_STATE_ACTION_NORMAL;
				}
			}

			if (mTrKey) {

				if (pressed) {
					return KEY_STATE_TR_PRESSED;

				} else {

					return KEY_STATE_TR_NORMAL;

				}
			}
			if (mTplusKey) {

				if (pressed) {
					return KEY_STATE_TPLUS_PRESSED;

				} else {

					return KEY_STATE_TPLUS_NORMAL;

				}
			}

			return super.getCurrentDrawableState();
		}

		// the touch area of key -3 is shifted up by 10 pixels
		@Override
		public boolean isInside(int x, int y) {
			// A touch at y is tested as y - 10, so key -3 responds to touches down to 10 pixels
			// below its drawn bottom edge and ignores its top 10 pixels.
			return super.isInside(x, codes[0] == KeyCodes.CANCEL ? y - 10 : y);
		}

	}

	public static class ABRow extends Keyboard.Row {
		public int defaultWidth;

		public int defaultHeight;

		public int defaultHorizontalGap;

		public int verticalGap;

		public int rowEdgeFlags;

		public int mode;

		public ABRow(Keyboard parent) {
			super(parent);
		}

		public ABRow(Resources res, Keyboard parent, XmlResourceParser parser) {
			super(res, parent, parser);
		}
	}

}
