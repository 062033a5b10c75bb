/*
 * Posts a JSON object as a UTF-8 body and returns the response text, or null on any I/O failure.
 * It encodes the body to bytes first so the exact byte length can be declared before the
 * connection opens, and it names the charset in Content-Type.
 */
package com.lanmelio.Extras;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class PostHttpManagerplain {
    private static String error;

    public static String getData(JSONObject jobj,String urls) {
        BufferedReader br = null;
        String post_data=jobj.toString();



        try
        {
            // Encoding up front means the length below counts bytes, not characters; a two-byte
            // character such as é adds 2, not 1.
            byte[] postDataBytes = post_data.getBytes("UTF-8");
            HttpURLConnection con = (HttpURLConnection) new URL(urls).openConnection();
            con.setDoOutput(true);

                // Fixed-length streaming must be set before connect and must equal the bytes
                // written later, or the write fails with an IOException.
                con.setFixedLengthStreamingMode(postDataBytes.length);
                con.setRequestMethod("POST");
                con.setUseCaches(false);
                con.setConnectTimeout(50000);
                con.setReadTimeout(50000);

                con.setRequestProperty("Content-Type","application/json; charset=UTF-8");
            con.connect();
            OutputStream os = con.getOutputStream();
            os.write(postDataBytes);
            os.flush();
            os.close();
			// For a status of 400 or above, getInputStream below throws IOException, which leads
			// to a null result.
			Log.d("HTTP CODE", " STATUS CODE IS --->"+con.getResponseCode());
            br = new BufferedReader(new InputStreamReader(con.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String output;
            while ((output = br.readLine()) != null) {
                sb.append(output).append(System.getProperty("line.separator"));
            }
			Log.d("Content -->", "" + sb.toString());
            return sb.toString();
        }
        catch (MalformedURLException e)
        {
			Log.e("HTTP_URL_CONNECTION ", "Error in HTTP CONNECTION"+e.toString());
            error =e.getMessage();
			e.printStackTrace();
            return null;
        }
        catch (IOException e)
        {
			// This branch also catches UnsupportedEncodingException from getBytes and any error
			// status from the server.
			Log.e("READLINE", "Error in reading Line" + e.toString());
            error =e.getMessage();

            e.printStackTrace();

            return null;
        }
        finally
        {
            // Only the reader needs closing here; the output stream was already closed after
            // writing.
            try
            {
                if(br != null)
                {
                    br.close();
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                Log.e("BUFFER READER", "Error in closing BufferedReader(br)" + ex.toString());
            }

        }
    }

}
