/*
 * Sends a JSON request body to a server in encrypted form and returns the decrypted reply text.
 * postMapToUrl adds the API version to the caller's map and serializes it as indented JSON. It
 * then hands the text to postStringToUrl, which AES-encrypts the UTF-8 bytes with a fixed key and
 * posts them as one multipart part named "param". postStringToUrl reads the whole response body
 * and passes it to decodeResult, which decrypts it with the same key. postMapToUrl and
 * decodeResult report failure by returning null, while postStringToUrl lets network and encryption
 * exceptions reach its caller.
 */
package com.gallenia.mota;

import com.cntechnology.core.AESCoder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.json.JSONException;
import org.json.JSONObject;

public class EncryptHelper {

    /**
     * Sent as the "api_version" entry of every map passed through postMapToUrl.
     */
    private static final String API_VERSION = "1.0";//API版本

    public static String postStringToUrl(String url,String content) throws Exception{
        String strResult = null;
        /* 建立HTTPost对象 */
        HttpClient httpclient = new DefaultHttpClient();
        // A new client is built for each call and its connection manager is shut down at the end,
        // so connections are not reused between requests.
        httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        HttpPost httppost = new HttpPost(url);
                /* 添加请求参数到请求对象 */
        MultipartEntity mpEntity = new MultipartEntity();
        // The request text is encoded as UTF-8 before encryption, and decodeResult must use the
        // same key bytes or replies cannot be read.
        byte[] imgData = AESCoder.encrypt(content.getBytes("UTF-8"),"0123456789abcdef".getBytes());
        // The ciphertext is sent as a binary part labelled image/jpeg under the form field name
        // "param".
        ContentBody cbFile = new ByteArrayBody(imgData, "image/jpeg");
        mpEntity.addPart("param", cbFile);
        httppost.setEntity(mpEntity);
                /* 发送请求并等待响应 */
        HttpResponse response = httpclient.execute(httppost);
        HttpEntity resEntity = response.getEntity();
        // With no response entity, decoding is skipped and the method returns null.
        if(resEntity != null){
            InputStream inputStream = resEntity.getContent();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // Reads the body in 16 KB chunks until read returns -1, so the whole reply is
            // collected before it is decrypted.
            byte[] data = new byte[16384];
            int nRead;
            while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, nRead);
            }
            buffer.flush();
            inputStream.close();
            byte[] bytes = buffer.toByteArray();
            strResult = decodeResult(bytes);
        }
        httpclient.getConnectionManager().shutdown();
        return strResult;
    }

    /**
     * Decrypts a reply and turns it into text using the platform default charset, not an explicit
     * UTF-8. Any decryption error is printed and yields null.
     */
    public static String decodeResult(byte[] result){
        String decodeResult = null;
        try {
            decodeResult = new String(AESCoder.decrypt(result,"0123456789abcdef".getBytes()));
        } catch (Exception e) {
            decodeResult = null;
            e.printStackTrace();
        }
        return decodeResult;
    }

    /**
     * 发送字典类型的参数到url
     */
    public static String postMapToUrl(String url, Map<String,Object> dict){
        String strRusult = null;
        // Writes into the caller's map, so the map must be mutable, and it keeps the added entry
        // after the call.
        dict.put("api_version", API_VERSION);
        JSONObject object = new JSONObject(dict);
        String str = null;
        try {
            // toString(3) pretty-prints the JSON with three spaces of indent per level. If it
            // fails, str stays null and nothing is sent.
            str = object.toString(3);
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }

        if(str != null)
            try {
                // Exceptions from the post are printed and swallowed, so callers only ever see a
                // null result.
                strRusult = postStringToUrl(url, str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        return strRusult;
    }

}
