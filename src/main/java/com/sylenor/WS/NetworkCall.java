/*
 * Sends one HTTP request with Ion as soon as it is constructed and reports the body and status
 * code to a MultiPartRequest callback. Each constructor stores its inputs, fixes the method as GET
 * or POST, and only if some network reports itself connected shows the optional progress dialog
 * and calls sendData; with no connection nothing is sent and the callback is never called.
 * sendData adds the headers, picks the body encoding from an exact Content-Type header value (JSON
 * object, URL-encoded form, or multipart string and file parts by default), and for POST adds
 * device and app fields to the form data. The completion callback reports the result and closes
 * the dialog when it was shown.
 */
package com.sylenor.WS;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.sylenor.Helpers.Utils;
import com.google.gson.JsonObject;
import com.koushikdutta.async.http.body.FilePart;
import com.koushikdutta.async.http.body.Part;
import com.koushikdutta.async.http.body.StringPart;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NetworkCall {

    private String url ;
    private Context context;
    private HashMap<String, String> postData;
    private HashMap<String, File> postFiles;
    private HashMap<String, String> headers;
    private MultiPartRequest request;
    private ProgressDialog progressDialog;
    private JsonObject jsonObject;
    /**
     * Gates both showing the dialog and dismissing it in the completion callback.
     */
    private Boolean isShow=false;
    /**
     * Only the headers-only constructor sets GET; every other constructor posts.
     */
    private String type;


    /**
     * Form POST without files; postFiles is an empty map so no file parts are built.
     */
    public NetworkCall(Context context, String url, HashMap<String, String> postData,
                       HashMap<String, String> headers,Boolean isShow, MultiPartRequest request){
        this.context = context;
        this.url=url;
        this.postFiles = new HashMap<>();
        this.postData = postData;
        this.headers = headers;
        this.request = request;
        this.jsonObject = new JsonObject();
        this.isShow=isShow;
        this.type = "POST";

        if(isConnectingToInternet(context)){
            showPopup();
            sendData();
        }
    }

    /**
     * Form POST with files; entries whose File is null are skipped when the parts are built.
     */
    public NetworkCall(Context context,String url,HashMap<String, File> postFiles, HashMap<String, String> postData,
                       HashMap<String, String> headers,Boolean isShow, MultiPartRequest request){
        this.context = context;
        this.url=url;
        this.postFiles = postFiles;
        this.postData = postData;
        this.headers = headers;
        this.request = request;
        this.jsonObject = new JsonObject();
        this.isShow=isShow;
        this.type = "POST";

        if(isConnectingToInternet(context)){
            showPopup();
            sendData();
        }
    }

    /**
     * GET with no body: postData stays empty because device fields are added only for POST, so no
     * parts or parameters are attached.
     */
    public NetworkCall(Context context, String url, HashMap<String, String> headers,Boolean isShow, MultiPartRequest request){
        this.context = context;
        this.url=url;
        this.postFiles = new HashMap<>();
        this.postData = new HashMap<>();
        this.headers = headers;
        this.request = request;
        this.jsonObject = new JsonObject();
        this.isShow=isShow;
        this.type = "GET";

        if(isConnectingToInternet(context)){
            showPopup();
            sendData();
        }
    }

    /**
     * The JSON object is sent as the body only when the headers contain Content-Type exactly equal
     * to application/json.
     */
    public NetworkCall(Context context,String url, HashMap<String, String> headers,  JsonObject jsonobject,Boolean isShow,
                       MultiPartRequest request){
        this.context = context;
        this.url=url;
        this.postFiles = new HashMap<>();
        this.postData = new HashMap<>();
        this.headers = headers;
        this.request = request;
        this.jsonObject = jsonobject;
        this.isShow=isShow;
        this.type = "POST";

        if(isConnectingToInternet(context)){
            showPopup();
            sendData();
        }
    }

    /* Is Connecting to Network*/
    public static boolean isConnectingToInternet(Context context) {
        // A null service, or no network reported as CONNECTED, gives false.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            for (NetworkInfo anInfo : info) {
                if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    // Delivers the response body and status code back to the caller
    public interface MultiPartRequest {
        /**
         * An empty response with status 0 means reading the result threw an exception.
         */
        void myResponseMethod(String response, int statuscode);
    }

    private void sendData(){

        Builders.Any.B builder = Ion.with(context)
                .load(type,url);

        if(Utils.isDebug())
            Log.e("url ==>",url);

        // An empty content type means no recognised Content-Type header, which leads to the
        // multipart path.
        String contentType = "";

        if(headers.size()!=0){
            for(String key : headers.keySet()) {
                String value = headers.get(key);

                // The key and value are compared exactly and case-sensitively, so
                // "application/json; charset=utf-8" is not treated as JSON and the request falls
                // to the multipart path.
                if(key.equals("Content-Type"))
                    contentType = value;

                builder.addHeader(key, value);

                if(Utils.isDebug())
                    Log.e("header ==>",key+"-"+value);
            }

            if(contentType.equals("application/json")) {
                builder.setJsonObjectBody(jsonObject);
            }
        }

        if(type.equals("POST")) {
            // The device and app fields are put into the map passed by the caller, replacing any
            // entries with the same keys.
            postData.put("Accesskey", Services.Accesskey);
            postData.put("Device_Id", Utils.getDeviceId(context));
            postData.put("Device_Name", Utils.getDeviceName());
            postData.put("Device_Type", "Android");
            postData.put("App_Version", Utils.getVersion(context));
            postData.put("App_Package", Utils.getPackageName(context));
        }

        List<Part> list = new ArrayList<>();
        for(String key : postData.keySet()) {
            String value = postData.get(key);

            // URL-encoded bodies send each pair as a form parameter; otherwise each pair becomes a
            // multipart string part with null values sent as empty strings.
            if(contentType.equals("application/x-www-form-urlencoded")) {
                builder.setBodyParameter(key, value);
            }else{
                list.add(new StringPart(key, (value == null) ? "" : value));
            }

            if(Utils.isDebug())
            Log.e("postData ==>",key+"-"+value);
        }

        List<Part> fileParts = new ArrayList<>();
        if(postFiles.size()!=0){
            for(String key : postFiles.keySet()) {
                File file = postFiles.get(key);
                if(file != null)
                    fileParts.add(new FilePart(key, file));

                if(Utils.isDebug())
                    Log.e("postFiles ==>",key+"-"+file);
            }
        }
        // With a JSON or URL-encoded content type the collected parts are never attached, so in
        // JSON mode neither the form fields, including the device fields, nor any files reach the
        // server.
        if(!contentType.equals("application/x-www-form-urlencoded") && !contentType.equals("application/json")){//is  multipart
            if(list.size()!=0)
                builder.addMultipartParts(list);
            if(fileParts.size()!=0)
                builder.addMultipartParts(fileParts);
        }

        builder.asString().withResponse().setCallback((e, result) -> {
            try {
                if(Utils.isDebug()) {
                    Log.e("response ==>",result.getResult() + "_");
                    Log.e("response_code ==>",result.getHeaders().code() + "_");
                }
                // getResult and the status code come from the completed response.
                request.myResponseMethod(result.getResult(),result.getHeaders().code());
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any exception while reading the result, for example when no response object is
                // available, reports an empty body and status 0 so the caller is still called
                // back.
                request.myResponseMethod("",0);
            }finally {
                // Dismissing in finally closes the dialog on both the success and the failure
                // path.
                if(isShow)
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * The dialog is created even when it will not be shown; an exception from show is printed and
     * ignored, and the request is still sent.
     */
    private void showPopup(){
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        if (isShow){
            progressDialog.setCancelable(false);
            try {
                progressDialog.show();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
