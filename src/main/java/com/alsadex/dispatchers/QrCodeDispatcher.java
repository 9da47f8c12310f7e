/*
 * Acts on a decoded QR code. A URI on the app's own host naming the current event in gevt goes to
 * a module through goomeoAction; other http or https URIs open in a viewer. An address-book code
 * is re-parsed as a vCard, stored as an encounter and opened. Any other code type only sends a
 * stats page. Each handled scan is recorded through StatsModuleProvider under "QRCODE".
 */
package com.alsadex.dispatchers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.URIParsedResult;
import com.alsadex.Application;
import com.alsadex.dispatchers.modules.EncounterDispatcher;
import com.alsadex.dispatchers.modules.ExhibitorModuleDispatcher;
import com.alsadex.dispatchers.modules.MapModuleDispatcher;
import com.alsadex.dispatchers.modules.ProductModuleDispatcher;
import com.alsadex.dispatchers.modules.SchedulerModuleDispatcher;
import com.alsadex.dispatchers.modules.SpeakerModuleDispatcher;
import com.alsadex.entities.ConfiVote;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.Encounter;
import com.alsadex.greendaodatabase.EncounterDao;
import com.alsadex.libs.zxing.result.ResultHandler;
import com.alsadex.modules.start.home.HomeActivity;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.moduleproviders.StatsModuleProvider;

import java.io.IOException;

import net.sourceforge.cardme.engine.VCardEngine;
import net.sourceforge.cardme.vcard.VCard;
import net.sourceforge.cardme.vcard.exceptions.VCardParseException;

public class QrCodeDispatcher
{
	private Context mContext;
    /**
     * The stats provider is fetched once; its saves record the detail of each scan, such as the
     * URI query, "url" or "mecard".
     */
    private StatsModuleProvider provider;

	public QrCodeDispatcher(Context c)
	{
		mContext = c;
        provider = StatsModuleProvider.getInstance();
	}
	
	/**
	 * rawResult is needed only for address books, because saveContact re-parses the raw text with
	 * the vCard engine instead of using zxing's fields.
	 */
	public boolean dispatch(ResultHandler result, Result rawResult)
	{
		boolean retour = false;

		if(result.getResult().getType()==ParsedResultType.URI)
		{
			retour = uriAction((URIParsedResult)result.getResult());
		}
        else if (result.getResult().getType()==ParsedResultType.ADDRESSBOOK)
        {
            retour = saveContact((AddressBookParsedResult)result.getResult(), rawResult);
        }
        else
        {
            // No action is taken for this code type; false is returned after the page is sent.
            XitiManager.getInstance(mContext).sendPage("13", "Capture");
        }

		return retour;
	}
	
	private boolean uriAction(URIParsedResult parsedResult)
	{
		boolean retour = false;
		
		Uri url = Uri.parse(parsedResult.getURI());

        //Si le QRCode scanné fait parti du host de l'application
        if(parsedResult.getURI().startsWith(Application.getCurrentHost().replace("https://", "http://")))
        {
            String evt = url.getQueryParameter("gevt");
            String module = url.getQueryParameter("gemodule");
            String data = url.getQueryParameter("gedata");

            // All three parameters must be present; otherwise the URI is treated as a plain link.
            if(evt != null && module != null && data != null)
            {
                // Integer.parseInt is not guarded, so a non-numeric gevt throws out of dispatch.
                int evtId = Integer.parseInt(evt);
                //Si le scan se fait sur un QRCode de l'évènement courant on l'utilise
                if(evtId == Application.getEventId())
                {
                    //On note que le module QRCode à été utilisé
                    provider.save("QRCODE", url.getQuery());

                    // Example: gemodule=product&gedata=15 opens product 15 through
                    // ProductModuleDispatcher.
                    retour = goomeoAction(module, data);
                }
            }
        }

        //Si on trouve rien a faire de l'url
		if(!retour && (url.getScheme().equals("http") || url.getScheme().equals("https")))
		{
            //On note que le module QRCode à été utilisé
            provider.save("QRCODE", "url");

			Intent i = new Intent(Intent.ACTION_VIEW, url);
			mContext.startActivity(i);
		}
		// The method returns true for every URI result, including one that neither reached a
		// module nor was opened.
		return true;
	}
	
	private boolean goomeoAction(String module, String data)
	{
		boolean retour = false;
		
		if(module.equals("url"))
		{
			// For "url", gedata itself holds the address to open.
			Uri url = Uri.parse(data);
			Intent i = new Intent(Intent.ACTION_VIEW, url);
			mContext.startActivity(i);
			retour = true;
		}
		else if(module.equals("exhibitor"))
		{
			ExhibitorModuleDispatcher dispatcher = new ExhibitorModuleDispatcher(mContext);
			// Numeric modules need a decimal gedata; Long.parseLong throws on anything else and
			// this is not caught here.
			retour = dispatcher.setQRCODE(true).dispatch(Long.parseLong(data));
		}
		else if(module.equals("scheduler"))
		{
			SchedulerModuleDispatcher dispatcher = new SchedulerModuleDispatcher(mContext);
			retour = dispatcher.setQRCODE(true).dispatch(Long.parseLong(data));
		}
		else if(module.equals("speaker"))
		{
			SpeakerModuleDispatcher dispatcher = new SpeakerModuleDispatcher(mContext);
			retour = dispatcher.setQRCODE(true).dispatch(Long.parseLong(data));
		}
		else if(module.equals("product"))
		{
			ProductModuleDispatcher dispatcher = new ProductModuleDispatcher(mContext);
			retour = dispatcher.setQRCODE(true).dispatch(Long.parseLong(data));
		}
		else if(module.equals("map"))
		{
			MapModuleDispatcher dispatcher = new MapModuleDispatcher(mContext);
			// The map dispatcher receives gedata unparsed.
			retour = dispatcher.setQRCODE(true).dispatch(data);
		}
        else if ("confi".equals(module)) {
            ConfiVote confiVote = null;
            try {
                confiVote = new ConfiVote(data);
            } catch (IllegalArgumentException e) {
            	//not a vote
            }
            // As in the NFC path, only a ConfiVote of type "vote" opens home with action
            // "key_vote".
            if (confiVote!=null && "vote".equals(confiVote.getType())) {
            	retour = true;
                Intent intent = new Intent(mContext, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction("key_vote");
                intent.putExtra("key_vote", confiVote);
                mContext.startActivity(intent);
            } else {
            	retour = false;
            }
        }
		
		return retour;
	}
	
	private boolean saveContact(AddressBookParsedResult contact, Result rawResult)
	{
		boolean retour = false;

        //On note que le module QRCode à été utilisé
        provider.save("QRCODE", "mecard");

		VCard card = null;
		// The scanner's raw text is used; empty text or a parse failure leaves card null and the
		// method returns false, though the stats save above has already happened.
		String vCard = rawResult.getText();
        if (!TextUtils.isEmpty(vCard)) {
	        try {
	            VCardEngine vCardEngine = new VCardEngine();
	            card = vCardEngine.parse(vCard);
	        } catch (IOException | VCardParseException e) {
	            e.printStackTrace();
	        }
        }
        if(card!=null){
            // The encounter is inserted first so that enc.getId() returns the key assigned on
            // insert.
            Encounter enc = new Encounter(card);
            DaoSession session = Application.getDaoSession();
            EncounterDao dao = session.getEncounterDao();
            dao.insert(enc);

            EncounterDispatcher dispatcher = new EncounterDispatcher(mContext);
            retour = dispatcher.dispatch(enc.getId());
        }

		return retour;
	}
}
