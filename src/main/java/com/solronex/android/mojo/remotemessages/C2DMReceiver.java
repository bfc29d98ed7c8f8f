/*
 * Receives the two C2DM broadcasts, registration results and pushed messages, and routes them. A
 * registration result updates the registration id kept in the package's private shared
 * preferences. When an id was issued or revoked, that change is posted as a form to the URL in the
 * service_c2dmRegistration resource from a background AsyncTask. A pushed message is rebroadcast
 * with all its extras to MessageReceiver, which builds the status-bar notification. The static
 * sendRegistrationIdToSidearm overloads can also be called from elsewhere to send a known id
 * again.
 */
package com.solronex.android.mojo.remotemessages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.solronex.android.alasu.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class C2DMReceiver extends BroadcastReceiver {

	private String C2DM_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	
	private String C2DM_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	
	public static final String SENDER_ID = "sender@mail.example";

	/**
	 * Preference key that holds the current registration id; it is removed on unregistration.
	 */
	public final static String PREFS_KEY = "registration_id_2";
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored.
		if (intent.getAction().equals(C2DM_REGISTRATION)) {
			handleRegistration(context, intent);

		} else if (intent.getAction().equals(C2DM_RECEIVE)) {
			handleReceive(context, intent);

		}
	}
	
	private void handleReceive(Context context, Intent intent) {
		Log.i("C2DM", "Message Received");
		Intent i = new Intent(context, MessageReceiver.class);
		// putExtras copies every extra, so the ones MessageReceiver reads, such as type and title,
		// arrive unchanged.
		i.putExtras(intent); // paste data from caller's intent
		context.sendBroadcast(i);
	}
	
	private void handleRegistration(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        
        // Either branch below sets this; an intent carrying only an error changes no preference
        // and sends nothing.
        Boolean shouldInformSidearm = false;
        ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
        
        if (intent.hasExtra("error")) {
                Log.e("C2DM", intent.getStringExtra("error"));
        }
        
        // Both branches can run for one intent, giving a form with both an unregister and a
        // register field.
        if (intent.hasExtra("unregistered")) {
        	Log.i("C2DM","unregistered");
            editor.remove(PREFS_KEY);
            values.add(new BasicNameValuePair("unregister", intent.getStringExtra("unregistered")));
            shouldInformSidearm = true;
        }
        
        if (intent.hasExtra("registration_id")) {
        	Log.i("C2DM", "registered");
                editor.putString(PREFS_KEY, intent.getStringExtra("registration_id"));
                values.add(new BasicNameValuePair("register", intent.getStringExtra("registration_id")));
                shouldInformSidearm = true;
        }
        
        // commit writes synchronously, before the network post is started.
        editor.commit();
        
        if (shouldInformSidearm) 
        	sendRegistrationIdToSidearm(context, values);
        
	}

	public static void sendRegistrationIdToSidearm(final Context context, final String registrationId) {
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		// Wraps a single id as a register field and delegates to the list overload.
		values.add(new BasicNameValuePair("register", registrationId));
		sendRegistrationIdToSidearm(context, values);
	}

	public static void sendRegistrationIdToSidearm(final Context context, ArrayList<NameValuePair> nvps) {
		try {
			// A malformed URL resource is caught below, and then nothing is sent.
			final URI finalUri = new URI(context.getString(R.string.service_c2dmRegistration));
			// Final locals let the anonymous task capture the URI and the form.
			final ArrayList<NameValuePair> finalForm = nvps;
	        new AsyncTask<Void, Void, Void>() {
	        	@Override
	        	protected Void doInBackground(Void... params) {
        			Log.d("c2dm", "sending reg id");
	        		HttpParams httpParameters = new BasicHttpParams();
	        		HttpClient httpClient = new DefaultHttpClient(httpParameters);
	        		HttpPost post = new HttpPost(finalUri);
	        		HttpEntity entity;

	        		try {
	        			// Encodes the pairs as a URL-encoded form body; the response is never
	        			// read.
	        			entity = new UrlEncodedFormEntity(finalForm);
						post.setEntity(entity);
						// Every failure below is only printed, so the connection manager is shut
						// down after success and failure alike.
						httpClient.execute(post);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Releases the connection that the response holds.
					httpClient.getConnectionManager().shutdown();
        			Log.d("c2dm", "done sending reg id");
	        		return null;
	        	}
	        }.execute();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

}
