package quanetor.bobskteo.com;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does Android's part for the keyboard: creates the input method service and binds it to a text
 * field, as the system does when the field takes focus, and takes the service's requests to the
 * system (such as hiding itself), recording them in systemCalls.
 */
public class Host {

	public static final List<String> systemCalls = new ArrayList<String>();

	public static QuaneTor bindKeyboard(EditText field) throws Exception {
		QuaneTor service = Robolectric.setupService(QuaneTor.class);
		Class<?> operations = Class.forName("com.android.internal.inputmethod.IInputMethodPrivilegedOperations");
		Object system = Proxy.newProxyInstance(operations.getClassLoader(), new Class<?>[] { operations },
				new InvocationHandler() {
					@SuppressWarnings("unchecked")
					public Object invoke(Object proxy, Method method, Object[] args) {
						systemCalls.add(method.getName());
						for (Object arg : args == null ? new Object[0] : args) {
							if (arg instanceof CompletableFuture) {
								((CompletableFuture<Object>) arg).complete(null);
							}
						}
						return method.getReturnType() == boolean.class ? false : null;
					}
				});
		ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(service, "mPrivOps"), "set",
				from(operations, system));
		EditorInfo info = new EditorInfo();
		InputConnection connection = field.onCreateInputConnection(info);
		ReflectionHelpers.callInstanceMethod(InputMethodService.class, service, "doStartInput",
				from(InputConnection.class, connection), from(EditorInfo.class, info), from(boolean.class, false));
		service.setInputView(service.onCreateInputView());
		service.onStartInputView(info, false);
		return service;
	}
}
