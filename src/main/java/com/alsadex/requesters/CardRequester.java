/*
 * Sends a contact card to the server's vcard endpoint as a UTF-8 form POST, built from a
 * SocialPerson passed as the first argument. The request follows the shared requester sequence:
 * check the network, create a client, build the POST against the current host, apply the default
 * headers, add the card fields to the default parameters, then execute. With no network it logs
 * and returns null rather than failing, and an encoding failure is rethrown as a
 * RequesterException.
 */
package com.alsadex.requesters;

import android.util.Log;

import com.alsadex.Application;
import com.alsadex.libs.goomeo.socialnetworks.SocialPerson;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.utils.LogManager;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class CardRequester extends AbstractRequester
{

    private static final String URL = "/api/send/vcard";
	private static final String TAG = CardRequester.class.getName();
	
	public CardRequester()
	{
	}

	/**
	 * Returns the server's response stream, or null when checkNetwork reports no connection, so
	 * callers must handle both.
	 */
	@Override
	public InputStream request(long iEventId, Object... args) throws RequesterException, NetworkException
	{
		try
		{
            InputStream data = null;
            if (checkNetwork())
            {
                HttpClient httpClient = initHttpClient();
                HttpPost request = new HttpPost(Application.getCurrentHost() + URL);
                settDefaultHeaderOptions(request);

                // The first vararg must be a SocialPerson: any other type throws
                // ClassCastException, and an empty args array throws
                // ArrayIndexOutOfBoundsException before anything is sent.
                SocialPerson person = (SocialPerson) args[0];
                List<NameValuePair> values = getDefaultParams(iEventId);
                // Null fields are replaced by empty strings so every key is always present in the
                // form; for example, a person with no company still sends ORG with an empty value.
                values.add(new BasicNameValuePair("N", person.getName() != null ? person.getName() : ""));
                values.add(new BasicNameValuePair("ORG", person.getCompany() != null ? person.getCompany() : ""));
                values.add(new BasicNameValuePair("TITLE", person.getFunction() != null ? person.getFunction() : ""));
                values.add(new BasicNameValuePair("TEL", person.getPhone() != null ? person.getPhone() : ""));
                values.add(new BasicNameValuePair("EMAIL", person.getMail() != null ? person.getMail() : ""));
                values.add(new BasicNameValuePair("ADR", person.getAddress() != null ? person.getAddress() : ""));
                values.add(new BasicNameValuePair("URL", person.getWebsite() != null ? person.getWebsite() : ""));
                values.add(new BasicNameValuePair("NOTE", person.getBadge() != null ? person.getBadge() : ""));
                // The mailbox flag is the only boolean and is encoded as "1" or "0", not true or
                // false.
                values.add(new BasicNameValuePair("CHECKED", person.isMailboxChecked() ? "1" : "0"));
                values.add(new BasicNameValuePair("id", person.getId() != null ? person.getId() : ""));
                values.add(new BasicNameValuePair("friends", person.getFriends() != null ? person.getFriends() : ""));
                values.add(new BasicNameValuePair("gender", person.getGender() != null ? person.getGender() : ""));
                values.add(new BasicNameValuePair("avatar", person.getAvatar() != null ? person.getAvatar() : ""));
                values.add(new BasicNameValuePair("connection", person.getConnectionType() != null ? person.getConnectionType() : ""));
                
                // UTF-8 keeps accented names intact; the charset lookup is what can raise the
                // UnsupportedEncodingException caught below.
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(values, "UTF-8");
                request.setEntity(entity);

                data = execute(httpClient, request, TAG);
                
            }
            else
            {
            	LogManager.log(Log.INFO, TAG, "Pas de réseau");
            }
			return data;
		}
        catch (UnsupportedEncodingException e)
        {
            LogManager.log(Log.VERBOSE, TAG, "UnsupportedEncodingException", e);
            throw new RequesterException("UnsupportedEncodingException", e);
        }
	}
}
