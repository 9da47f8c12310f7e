/*
 * Loads the current event's badge configuration, requests badge data from the server and turns the
 * reply into a GenericBadge saved to shared preferences. retrieveInfos chooses a requester from
 * the badge type. It then parses the reply either as XML through a SAX handler ("techevent") or as
 * a "|||"-separated string ("ces"), and maps error markers to GoomeoException with localized
 * messages. Two dialog helpers gather the user's badge input and pass it to SendBadgeIdTask, which
 * reports failures to the caller's listener. The provider is a lazily built singleton that
 * resetSingleton discards.
 */
package com.alsadex.providers.moduleproviders;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.exception.GoomeoException;
import com.alsadex.greendaodatabase.Badge;
import com.alsadex.greendaodatabase.BadgeDao;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.libs.goomeo.widgets.customdialogs.BadgeDialog;
import com.alsadex.libs.goomeo.widgets.customdialogs.CESBadgeDialog;
import com.alsadex.libs.goomeo.widgets.customdialogs.CustomDialog;
import com.alsadex.modules.badge.BadgeHandler;
import com.alsadex.modules.badge.BadgeParser;
import com.alsadex.modules.badge.GenericBadge;
import com.alsadex.modules.badge.tasks.SendBadgeIdTask;
import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.requesters.AbstractRequester;
import com.alsadex.requesters.BadgeRequester;
import com.alsadex.requesters.CESBadgeRequester;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.utils.LogManager;
import com.alsadex.utils.StreamUtils;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Badge ModuleProvider.
 */
public class BadgeModuleProvider extends ModuleProvider{

	/**
	 * Badges are not looked up by id here, so this always returns null.
	 */
	@Override
	public AbstractPojo getEntity(long id) {
		return null;
	}
    
	@Override
	public String getMenuId() {
		return "badge";
    }
	
	private static BadgeModuleProvider instance = null;

	public static BadgeModuleProvider getInstance() {
		if(instanceNullOrOld(instance))	{
			synchronized (BadgeModuleProvider.class)
			{
				if(instanceNullOrOld(instance))	{
					instance = new BadgeModuleProvider();
				}
			}   
		}
		return instance;
	}
	protected BadgeModuleProvider() {

	}
	
	public static void resetSingleton() {
        instance = null;
	    
	}
    
    /**
     * Returns the single Badge row for the current id, or null when the event has no badge
     * configuration.
     */
    public Badge getBadge() {
        DaoSession session = Application.getDaoSession();
        BadgeDao dao = session.getBadgeDao();
        return dao.queryBuilder().where(BadgeDao.Properties.Evt_id.eq(this.getCurrentId())).unique();
    }
	
	/**
	 * Error markers the tech-event handler can return as its content in place of badge data.
	 */
	private static final String AUTHERROR = "AUTHERROR";
	private static final String ERROR = "ERROR";
	private static final String NOTEXIST = "NOTEXIST";
    
    /**
     * Any exception from parser setup or parsing is only logged and leaves buf null, which is then
     * reported as the generic badge error. Content equal to one of the three markers maps to its
     * own message, and anything else is passed to TechEventBadgeParser.
     */
    private GenericBadge getInfosTechEvent(Badge b, InputStream stream) throws GoomeoException {
        String buf = null;

        try {
        	SAXParserFactory spf = SAXParserFactory.newInstance();
        	SAXParser sp = spf.newSAXParser();
        	XMLReader xr = sp.getXMLReader();
        	// never resolve external entities from the response
        	xr.setEntityResolver(new EntityResolver() {
        		@Override
        		public InputSource resolveEntity(String publicId, String systemId) {
        			return new InputSource(new StringReader(""));
        		}
        	});
        	BadgeHandler handler = new BadgeHandler.TechBadgeHandler();
        	xr.setContentHandler(handler);
            xr.parse(new InputSource(stream));
            buf = handler.getContent();
        } catch (Exception e) {
            LogManager.log(Log.VERBOSE, this.getClass().getName(), "Exception while parsing badge result: " + stream.toString(), e);
        }
        // The null test must come first, since a failed parse leaves buf null and equals would
        // otherwise throw.
        if(buf == null || buf.equals(ERROR))
            throw new GoomeoException(Application.getGoomeoString(R.string.badge_error_error));
        else if (buf.equals(AUTHERROR)) 
            throw new GoomeoException(Application.getGoomeoString(R.string.badge_error_autherror));
        else if (buf.equals(NOTEXIST))
            throw new GoomeoException(Application.getGoomeoString(R.string.badge_error_notexist));
        else {
            BadgeParser parser = new BadgeParser.TechEventBadgeParser();
            GenericBadge badge = parser.parse(buf);
            return badge;
        }
    }
    
    /**
     * The inflated reply "0" means an authentication error; otherwise it must split into exactly a
     * code and a name. For example "AB12|||Name" gives code "AB12" and name "Name". "A|||B|||C"
     * gives three parts and is an error.
     */
    private GenericBadge getInfosCES(Badge b, InputStream stream) throws GoomeoException {
        String buf = StreamUtils.getInflatedString(stream);
        if (buf == null)
            throw new GoomeoException(Application.getGoomeoString(R.string.badge_error_error));
        if ("0".equals(buf))
            throw new GoomeoException(Application.getGoomeoString(R.string.badge_error_autherror));
        // attempt to split the string 
        String[] parts = buf.split("\\|\\|\\|");
        if (parts.length != 2) 
            throw new GoomeoException(Application.getGoomeoString(R.string.badge_error_error));
        else {
            GenericBadge badge = new GenericBadge();
            badge.setCode(parts[0]);
            badge.setName(parts[1]);
            return badge;
        }
    }
    
    /**
     * Returns null when no Badge row exists, when the requester returns no stream, when it throws
     * RequesterException (logged), or when the type is neither "techevent" nor "ces".
     * NetworkException becomes a GoomeoException with the network message. For "techevent",
     * params[0] is the preferences key, so at least one parameter is required.
     */
    public GenericBadge retrieveInfos(String... params) throws GoomeoException {

        GenericBadge ret = null;
        Badge b = getBadge();
		if(b != null) {
			AbstractRequester requester = null;
			// Only "ces" uses CESBadgeRequester; every other type, including "techevent", gets a
			// BadgeRequester built from the Badge row.
			if (b.getType().equals("ces"))
				requester = new CESBadgeRequester();
			else
			    requester = new BadgeRequester(b);
			InputStream stream;
			try {
                stream = requester.request(getCurrentId(), params);
    			if(stream == null)
    				return ret;
			} catch (RequesterException e) {
    			LogManager.log(Log.WARN, getClass().getName(), "RequesterException on BadgeModuleProvider.retrieveInfos", e);
    			return ret;
    		} catch (NetworkException e) {
                throw new GoomeoException(Application.getGoomeoApplicationContext().getString(R.string.err_network), e);
    		}
            if (b.getType().equals("techevent")) {
                ret = this.getInfosTechEvent(b, stream);
                if (ret != null) {
                    // success
                    ret.saveInSharedPreferences(params[0]);
                }
            } else if (b.getType().equals("ces")) {
                ret = this.getInfosCES(b, stream);
                if (ret != null) {
                    // success
                    ret.saveInSharedPreferences(ret.getCode());
                }
            }
		}
		return ret;
	}
	
	/**
	 * Reads the stored id under "badge_id_evt" followed by the event id's string form; returns
	 * null if nothing is stored under that key.
	 */
	public String getBadgeId() {
		SharedPreferences p = Application.getPreferences();
		String badgeId = p.getString(String.format("badge_id_evt%1$s", Application.getEventId()), null);
		return badgeId;
	}
	
	/**
	 * Records a "BADGE" statistic each time the dialog is shown and pre-fills it with lastBadgeId.
	 */
	public void showBadgeDialogExternal(final FragmentActivity activity, final String lastBadgeId, final SendBadgeIdTask.Listener<GoomeoException> listener) {

        
		
		StatsModuleProvider.getInstance().save("BADGE");
		
		final BadgeDialog dialog = BadgeDialog.newInstance("Badge", lastBadgeId);
		dialog.setNegativeButton(Application.getGoomeoString(R.string.global_cancel), new CustomDialog.OnClickListener() {

			@Override
			public void onClick(Dialog d) {
				d.dismiss();
			}
		});
		dialog.setPositiveButton(Application.getGoomeoString(R.string.global_submit), new CustomDialog.OnClickListener() {
			
			@Override
			public void onClick(Dialog d) {
				// Empty input neither starts the task nor dismisses, so the dialog stays open
				// until text is entered or cancel is pressed.
				if(dialog.getText() != null && dialog.getText().length() > 0) 	{
					SendBadgeIdTask task = new SendBadgeIdTask(activity, false);
					task.setErrorListener(listener);
					task.goomeoExecute(dialog.getText().toString());
					d.dismiss();
				}
			}
		});
		
		dialog.show(activity.getSupportFragmentManager(), "badge_dialog");
	}
    
	/**
	 * Like showBadgeDialogExternal, but the dialog starts empty and asks for a badge id, password,
	 * confirmation number and last name.
	 */
	public void showCESBadgeDialogExternal(final FragmentActivity activity, final String lastBadgeId, final SendBadgeIdTask.Listener<GoomeoException> listener) {

		StatsModuleProvider.getInstance().save("BADGE");
		
		final CESBadgeDialog dialog = CESBadgeDialog.newInstance("Badge", "");
		dialog.setNegativeButton(Application.getGoomeoString(R.string.global_cancel), new CustomDialog.OnClickListener() {

			@Override
			public void onClick(Dialog d) {
				d.dismiss();
			}
		});
		dialog.setPositiveButton(Application.getGoomeoString(R.string.global_submit), new CustomDialog.OnClickListener() {

			@Override
			public void onClick(Dialog d) {
                // An invalid form leaves the dialog open.
                if (!dialog.isValid())
                    return;                
				d.dismiss();
                if (activity instanceof AbstractBasicActivity)
                    ((AbstractBasicActivity) activity).closeKeyboard();
                Handler mainHandler = new Handler(Looper.getMainLooper());
                // The task starts 500 ms later on the main looper and reads the four fields from
                // the already-dismissed dialog object at that time.
                mainHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
        				SendBadgeIdTask task = new SendBadgeIdTask(activity, false);
        				task.setErrorListener(listener);
        				task.goomeoExecute(dialog.getText().toString(), dialog.getPass().toString(), dialog.getConfirmationNumber().toString(), dialog.getLastname().toString());
                    }
                }, 500);
                
                
			}
		});
		
		dialog.show(activity.getSupportFragmentManager(), "badge_dialog");
	}
   
	
	
}
