package io.dcloud.zsyyapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: plays the uni-app host's part under Robolectric. It creates a page Activity and the
 * page instance around it, and the modules that the app's dcloud_uniplugins.json registers. Then
 * it runs the JS calls of a file (property "calls", default example/calls.txt), one a line:
 * {@code <module name> <method> [<json>]}, or {@code wait <ms>} to let the main looper run that
 * long. It prints each call (->), each callback reply and return value (<=) and each global event
 * that reaches the page (<-).
 */
@RunWith(RobolectricTestRunner.class)
public class UniAppHostExample {
    public final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
    public final StringBuilder printed = new StringBuilder();
    public final Map<String, UniModule> modules = new HashMap<>();

    public UniAppHostExample() throws Exception {
        UniSDKInstance instance = new UniSDKInstance(page,
                (event, params) -> print("<- " + event + " " + JSON.toJSONString(params)));
        JSONObject registration;
        try (InputStream in = page.getAssets().open("dcloud_uniplugins.json")) {
            registration = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (Object group : registration.getJSONArray("nativePlugins")) {
            for (Object item : ((JSONObject) group).getJSONArray("plugins")) {
                JSONObject plugin = (JSONObject) item;
                UniModule module = (UniModule) Class.forName(plugin.getString("class"))
                        .getDeclaredConstructor().newInstance();
                module.mWXSDKInstance = instance;
                module.mUniSDKInstance = instance;
                modules.put(plugin.getString("name"), module);
            }
        }
    }

    @Test
    public void runCalls() throws Exception {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            if (!line.isBlank()) {
                run(line);
            }
        }
    }

    /** Runs one line of calls and returns what it printed. */
    public String run(String line) throws Exception {
        int start = printed.length();
        print("-> " + line);
        String[] parts = line.trim().split("\\s+", 3);
        if (parts[0].equals("wait")) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(parts[1])));
            return printed.substring(start);
        }
        UniModule module = modules.get(parts[0]);
        JSONObject options = parts.length > 2 ? JSON.parseObject(parts[2]) : new JSONObject();
        for (Method method : module == null ? new Method[0] : module.getClass().getMethods()) {
            if (method.getName().equals(parts[1]) && method.isAnnotationPresent(UniJSMethod.class)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    args[i] = types[i] == JSONObject.class ? options
                            : (UniJSCallback) data -> print("<= " + JSON.toJSONString(data));
                }
                try {
                    Object result = method.invoke(module, args);
                    if (method.getReturnType() != void.class) {
                        print("<= " + result);
                    }
                } catch (InvocationTargetException e) {
                    print("!! " + e.getCause());
                }
                return printed.substring(start);
            }
        }
        print("!! no such module method");
        return printed.substring(start);
    }

    private void print(String text) {
        System.out.println(text);
        printed.append(text).append('\n');
    }
}
