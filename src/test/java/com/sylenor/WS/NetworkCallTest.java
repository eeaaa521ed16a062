/*
 * Exercises the NetworkCall constructors against NewsServer: a plain GET, a multipart POST with a
 * file, a JSON body, a form-urlencoded POST, a refused connection and no connectivity. The
 * callback records the status and body as one string, and answer waits on the main looper for it.
 * The server's request log shows what went over the wire.
 */
package com.sylenor.WS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.sylenor.MainLooper;
import com.sylenor.stubs.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkCallTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> answers = new ArrayList<>();
    /**
     * Joins the status code and body with a space: a success gives 200 followed by the JSON, a
     * failed request 0 and an empty body.
     */
    private final NetworkCall.MultiPartRequest callback = (response, code) -> answers.add(code + " " + response);
    private NewsServer server;
    private String settingsUrl;

    @Before
    public void startServer() throws Exception {
        // Sets a known ANDROID_ID so the Device_Id field can be checked exactly.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        server = new NewsServer(new File("stubs"));
        settingsUrl = server.url + "API/Settings.php";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the callback has fired, then returns the first answer.
     */
    private String answer() throws InterruptedException {
        MainLooper.idleUntil(() -> !answers.isEmpty());
        return answers.get(0);
    }

    private static HashMap<String, String> map(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    @Test
    public void getGivesTheBodyAndStatus() throws Exception {
        // This form, with no body or fields, goes out as a GET.
        new NetworkCall(context, settingsUrl, new HashMap<>(), false, callback);
        String answer = answer();
        assertTrue(answer, answer.startsWith("200 {") && answer.contains(server.url + "feed.xml"));
        // The logged GET has no Content-Type, so the header prints as null, and its body is empty.
        assertEquals("GET /API/Settings.php null\n", server.requests.get(0));
    }

    @Test
    public void postWithFilesSendsFileAndFieldParts() throws Exception {
        File file = File.createTempFile("photo", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), "picture bytes".getBytes());
        HashMap<String, File> files = new HashMap<>();
        files.put("photo", file);

        // The file becomes a part with its field name and file name, and the title field becomes a
        // plain text part.
        new NetworkCall(context, settingsUrl, files, map("title", "Hello"), new HashMap<>(), false, callback);
        assertTrue(answer().startsWith("200 "));
        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("POST /API/Settings.php multipart/form-data"));
        assertTrue(request, request.contains("name=\"photo\"; filename=\"" + file.getName() + "\""));
        assertTrue(request, request.contains("picture bytes"));
        assertTrue(request, request.contains("name=\"title\"\r\n\r\nHello"));
    }

    @Test
    public void jsonFormSendsTheJsonObjectAsBody() throws Exception {
        JsonObject json = new JsonObject();
        json.addProperty("query", "bridge");

        // A JSON Content-Type header sends the JsonObject, serialized compactly, as the whole
        // body.
        new NetworkCall(context, settingsUrl, map("Content-Type", "application/json"), json, false, callback);
        assertTrue(answer().startsWith("200 "));
        assertEquals("POST /API/Settings.php application/json\n{\"query\":\"bridge\"}", server.requests.get(0));
    }

    @Test
    public void formUrlencodedSendsFieldsWithTheDeviceFields() throws Exception {
        new NetworkCall(context, settingsUrl, map("q", "bridge news"),
                map("Content-Type", "application/x-www-form-urlencoded"), false, callback);
        assertTrue(answer().startsWith("200 "));
        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("POST /API/Settings.php application/x-www-form-urlencoded\n"));
        // Besides the given field, with its space encoded as a plus sign, the body carries the
        // access key and the device fields.
        for (String field : new String[]{"q=bridge+news", "Accesskey=YOUR_ACCESS_KEY", "Device_Id=device-1",
                "Device_Type=Android", "App_Version=1.0", "App_Package=com.sylenor"})
            assertTrue(request, request.contains(field));
    }

    @Test
    public void aFailedRequestGivesEmptyBodyAndZero() throws Exception {
        // Stopped before the call, so the connection is refused.
        server.stop();
        new NetworkCall(context, settingsUrl, new HashMap<>(), false, callback);
        assertEquals("0 ", answer());
    }

    @Test
    public void nothingIsSentWithoutConnection() throws Exception {
        // Marks every network as disconnected, so the device reports no connection.
        for (NetworkInfo info : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        new NetworkCall(context, settingsUrl, new HashMap<>(), false, callback);
        // Gives any background work time to run before the looper is drained once, so an answer
        // would show if one had been sent.
        Thread.sleep(300);
        MainLooper.idleUntil(() -> true);
        assertTrue(answers.isEmpty() && server.requests.isEmpty());
    }
}
