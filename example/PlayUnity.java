import android.app.Activity;

import com.tortaren.anfan.LaunchedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Plays Unity's part, and no more: starts the app, makes each call of the calls file (-Dcalls=...)
 * on the running main activity, and prints every message that reaches Unity's SDKBack.
 * A line is a method name, then, after a space, its arguments separated by "|".
 */
@RunWith(RobolectricTestRunner.class)
public class PlayUnity {
    @Test
    public void play() throws Exception {
        Activity activity = LaunchedApp.start();
        int printed = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            int space = line.indexOf(' ');
            String name = space < 0 ? line : line.substring(0, space);
            String[] args = space < 0 ? new String[0] : line.substring(space + 1).split("\\|", -1);
            System.out.println("> " + line);
            call(activity, name, args);
            List<String> messages = LaunchedApp.unityMessages();
            for (; printed < messages.size(); printed++) {
                System.out.println("< " + messages.get(printed));
            }
        }
    }

    private static void call(Activity activity, String name, String[] args) throws Exception {
        for (Method method : activity.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(name) && types.length == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    values[i] = types[i] == int.class ? (Object) Integer.parseInt(args[i]) : args[i];
                }
                method.invoke(activity, values);
                return;
            }
        }
        throw new NoSuchMethodException(name + " with " + args.length + " arguments");
    }
}
