/*
 * Parses JSON streams with Jackson, using the streaming parser and the tree model, and hands each
 * section to a dedicated mapper that persists it through the greenDAO session. The four-argument
 * map picks a handler from the part given to the constructor. For the event part it walks the
 * top-level "event" object key by key inside one transaction, drives the image loader and the
 * task's progress steps, and returns the "version" value, removing the whole database when that
 * value ends up 0. The other entry points parse an event list, an update message, or a
 * success/error result. Each public entry point calls init first, and the private handlers read
 * the parser field that the calling entry point has just created.
 */
package com.alsadex.mappers;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.entities.ResultMessage;
import com.alsadex.entities.UpdateMessage;
import com.alsadex.exception.GoomeoException;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.InfoEvent;
import com.alsadex.libs.goomeo.tasks.Step;
import com.alsadex.mappers.exception.JsonMapperException;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.json.AdvertMapper;
import com.alsadex.mappers.json.BadgeMapper;
import com.alsadex.mappers.json.DesignMapper;
import com.alsadex.mappers.json.ExhibitorMapper;
import com.alsadex.mappers.json.InfoEventMapper;
import com.alsadex.mappers.json.InfoMapper;
import com.alsadex.mappers.json.LiveMapper;
import com.alsadex.mappers.json.MapMapper;
import com.alsadex.mappers.json.MediaMapper;
import com.alsadex.mappers.json.MenuMapper;
import com.alsadex.mappers.json.MyAgendaMapper;
import com.alsadex.mappers.json.NetworkingMapper;
import com.alsadex.mappers.json.ProductMapper;
import com.alsadex.mappers.json.RessourceMapper;
import com.alsadex.mappers.json.SchedulerMapper;
import com.alsadex.mappers.json.SpeakerMapper;
import com.alsadex.mappers.json.VisitMapper;
import com.alsadex.providers.InitProvider;
import com.alsadex.utils.LogManager;
import com.alsadex.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * @brief parser de flux JSON
 * 
 */
public class JsonMapper extends AbstractMapper
{
    /**
     * taille du flux en entree
     */
    private long        mInputSize;

    /**
     * recup objet factory
     */
    private JsonFactory mJsonFactory = null;

    /**
     * parser de fichier
     */
    private JsonParser mJsonParser = null;

    /**
     * parser d'objet
     */
    private ObjectMapper mObjectMapper = null;

    /**
     * indique si l'evenement est une demo
     */
    private boolean     mIsDemo    = false;

    /**
     * Session fetched in init and passed to every section mapper; eventMap also uses it to run the
     * whole event import as one transaction.
     */
    private DaoSession  mSession   = null;

    /**
     * enregistre uniquement la version du json
     */
    private int         mVersion   = 0;

    /**
     * act sur la partie a map
     * 
     * @param part
     *            partie du json
     */
    public JsonMapper(MapperFactory.Part part)
    {
        // The part fixed here decides which handler the four-argument map runs; nothing else is
        // prepared until an entry point calls init.
        super(part);
    }

    /**
     * initialise les variables
     */
    private void init()
    {
        // A new mapper and factory are built on each call, so every entry point starts from
        // freshly configured objects rather than ones left over from an earlier call on this
        // instance.
        mObjectMapper = new ObjectMapper();
        mJsonFactory = new JsonFactory();
        mSession = Application.getDaoSession();
        // With FAIL_ON_UNKNOWN_PROPERTIES off, any binding done through this mapper ignores JSON
        // fields the target class lacks instead of throwing.
        mObjectMapper.configure(
                DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * @see {@link AbstractMapper#map(java.io.InputStream)}
     * @exception MapperException
     *                erreur lors du parse des objets
     */
    @Override
    public int map(final InputStream flux, final long evtId,
            final boolean update, long inputSize) throws MapperException, GoomeoException
    {
        // init must come first because mJsonFactory and mSession stay null until it runs.
        init();
        // Reset so a value from an earlier run cannot be returned; only eventMap assigns a
        // version, so every other part returns 0.
        mVersion = 0;
        try
        {
            mInputSize = inputSize;

            // Stored in a field because each handler below reads mJsonParser directly rather than
            // taking the parser as an argument.
            mJsonParser = mJsonFactory.createJsonParser(flux);
            // These lenient features accept raw control characters inside strings and a backslash
            // before any character, both of which strict JSON rejects.
            mJsonParser
                    .enable(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS);
            mJsonParser
                    .enable(JsonParser.Feature.ALLOW_BACKSLASH_ESCAPING_ANY_CHARACTER);

            // Dispatch on the constructor's part; a part not listed here parses nothing, and the
            // method returns 0.
            if (mPart == MapperFactory.Part.EVENT)
            {
                // eventMap catches its own errors inside the transaction, so for this part a parse
                // failure usually shows up as a 0 return and a removed database rather than as an
                // exception.
                eventMap(evtId, update);
            }
            else if (mPart == MapperFactory.Part.ADVERTS)
            {
                mapAdverts(evtId, update);
            }
            else if (mPart == MapperFactory.Part.MYAGENDA_EVENTS)
            {
                mapMyAgendaEvents(evtId, update);
            }
            else if (mPart == MapperFactory.Part.NETWORKING_ITEMSCOUNT)
            {
                mapNetworkingItemsCount(evtId, update);
            }
            else if (mPart == MapperFactory.Part.VISIT_CONNECTED)
            {
                mapVisitConnected(evtId, update);
            }
        }
        catch (JsonMapperException e)
        {
            // Each failure path except GoomeoException zeroes the version, logs at WARN and
            // rethrows wrapped in MapperException, so callers see one exception type.
            mVersion = 0;
            LogManager.log(Log.WARN, getClass().getName(), e.getMessage(), e);
            throw new MapperException(e.getMessage(), e);
        }
        catch (JsonProcessingException e)
        {
            // JsonProcessingException is caught before IOException, its superclass; the reverse
            // order would not compile.
            mVersion = 0;
            LogManager.log(Log.WARN, getClass().getName(), e.getMessage(), e);
            throw new MapperException(e.getMessage(), e);
        }
        catch (IOException e)
        {
            mVersion = 0;
            LogManager.log(Log.WARN, getClass().getName(), e.getMessage(), e);
            throw new MapperException(e.getMessage(), e);
        }
        catch( SQLiteConstraintException e)
        {
            mVersion = 0;
            LogManager.log(Log.WARN, getClass().getName(), e.getMessage(), e);
            throw new MapperException(e.getMessage(), e);
        } catch (GoomeoException e) {
			// GoomeoException is rethrown as is, unlogged and without resetting mVersion; placing
			// this catch after catch Exception would not compile.
			throw e;
		}
        catch ( Exception e)
        {
            mVersion = 0;
            LogManager.log(Log.WARN, getClass().getName(), e.getMessage(), e);
            throw new MapperException(e.getMessage(), e);
		}

        // For the event part this is the value of the version key, or 0 when the key was missing,
        // held zero, or parsing failed.
        return mVersion;
    }
    
    /**
     * map de la partie evenement
     * @param evtId
     * @param update
     */
    private void eventMap(final long evtId, final boolean update)
    {
		// The whole event import runs in one greenDAO transaction. Because the Runnable catches
		// every Exception, none escapes it, and cleanup is left to the version check after
		// runInTx.
		mSession.runInTx(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Reset inside the transaction too, so the check after runInTx sees 0 unless a
                    // version key is read during this run.
                    mVersion = 0;
                    // The first call reads the root START_OBJECT and the second reads the first
                    // field name. Only when that first key is event is anything mapped; otherwise
                    // the method finishes with version 0.
                    mJsonParser.nextToken();
                    mJsonParser.nextToken();
                    if ("event".equals(mJsonParser.getCurrentName()))
                    {
                        // Reads the event object one key at a time: each branch moves to the value
                        // and lets the section mapper consume it. The loop stops at an END_OBJECT
                        // token, or as soon as the task reports cancellation, leaving later
                        // sections unread.
                        while (mJsonParser.nextToken() != JsonToken.END_OBJECT && !mTask.isCancelled())
                        {
                            if ("ressources".equals(mJsonParser
                                    .getCurrentName()))
                            {
                                // Moves from the field name to its value, so the mapper starts on
                                // the section's first token; every branch below does the same
                                // before delegating.
                                mJsonParser.nextToken();
                                RessourceMapper rMapper = new RessourceMapper(
                                        mObjectMapper, evtId, mSession, update);
                                // The resource mapper works with the shared image loader, and the
                                // two steps below then ask that loader what to delete and what to
                                // fetch, so they must follow persist.
                                rMapper.setImageProvider(mImageLoader);
                                rMapper.persist(mJsonParser);
                                
                                // A progress step sized by the number of resources to delete is
                                // set on the task before the deletions run.
                                Step step = new Step(
                                		Application.getGoomeoString(R.string.upd_msg_rm), 
                                		mImageLoader.countDeletedRessources());
                                mTask.setCurrentStep(step);
                        		mImageLoader.deleteRessources(mTask);
                        		
                                // A second step is sized by the resources still required, and the
                                // download then runs with the task passed in.
                                Step imageStep = new Step(
                                		Application.getGoomeoString(R.string.upd_msg_dl), 
                                		mImageLoader.countRequiredRessources());
                                mTask.setCurrentStep(imageStep);
                                mImageLoader.getRequiredRessources(mTask);
                            } 
                            else if ("version".equals(mJsonParser
                                    .getCurrentName()))
                            {
                                // The version value must be a number token here; getIntValue
                                // throws on any other token, which the catch below turns into
                                // version 0 and a database removal.
                                mJsonParser.nextToken();
                                mVersion = mJsonParser.getIntValue();
                                LogManager.log(0, getClass().getName(), "version = " + mVersion);
                            }
                            else if ("data".equals(mJsonParser.getCurrentName()))
                            {
                            	// Unlike the other sections, data opens a step whose total is the
                            	// input size passed to map, and it does not call notifyProgress
                            	// after persisting.
                            	Step step = new Step(Application.getGoomeoString(R.string.upd_msg_ins), mInputSize);
                                mTask.setCurrentStep(step);
                            	
                                mJsonParser.nextToken();
                                LogManager
                                        .log(0, getClass().getName(), "mise en cache data");
                                InfoEventMapper infoEventMapper = new InfoEventMapper(
                                        mObjectMapper, evtId, mSession, update);
                                infoEventMapper.persist(mJsonParser);
                                System.gc();
                            } 
                            else if ("designMenu".equals(mJsonParser
                                    .getCurrentName()))
                            {
                                mJsonParser.nextToken();
                                LogManager
                                        .log(0, getClass().getName(), "mise en cache designMenu");
                                // The two design sections use the same mapper class and differ
                                // only in the last int argument passed.
                                DesignMapper designMenuMapper = new DesignMapper(
                                        mObjectMapper, evtId, mSession, 0, 0, update);
                                designMenuMapper.persist(mJsonParser);
                                // notifyProgress is called after the designMenu, designModule,
                                // menu, badge, info, visit, media, live, networking and myagenda
                                // sections; the other sections do not call it here.
                                notifyProgress(mJsonParser);
                                System.gc();
                            }
                            else if ("designModule".equals(mJsonParser
                                    .getCurrentName()))
                            {
                                mJsonParser.nextToken();
                                LogManager
                                        .log(0, getClass().getName(), "mise en cache designModule");
                                DesignMapper designModuleMapper = new DesignMapper(
                                        mObjectMapper, evtId, mSession, 0, 1, update);
                                designModuleMapper.persist(mJsonParser);
                                notifyProgress(mJsonParser);
                                System.gc();
                            } 
                            else if ("menu".equals(mJsonParser.getCurrentName()))
                            {
                                mJsonParser.nextToken();
                                LogManager
                                        .log(0, getClass().getName(), "mise en cache menu");
                                MenuMapper menuMapper = new MenuMapper(
                                        mObjectMapper, evtId, mSession, update);
                                menuMapper.persist(mJsonParser);
                                notifyProgress(mJsonParser);
                                System.gc();
                            } 
                            else if ("badge".equals(mJsonParser
                                    .getCurrentName()))
                            {
                                mJsonParser.nextToken();
                                LogManager
                                        .log(0, getClass().getName(), "mise en cache badge");
                                // Badge and most later mappers also receive mTask; the resource,
                                // data, design, menu and visit mappers are given only the parser.
                                BadgeMapper mapper = new BadgeMapper(
                                        mObjectMapper, evtId, mSession, update);
                                mapper.persist(mJsonParser, mTask);
                                notifyProgress(mJsonParser);
                                System.gc();
                            } 
                            else if ("info".equals(mJsonParser.getCurrentName()))
                            {
                                mJsonParser.nextToken();
                                LogManager
                                        .log(0, getClass().getName(), "mise en cache info");
                                InfoMapper infoMapper = new InfoMapper(
                                        mObjectMapper, evtId, mSession, update);
                                infoMapper.persist(mJsonParser, mTask);
                                notifyProgress(mJsonParser);
                                System.gc();
                            }
                            else if ("exhibitor".equals(mJsonParser
                                    .getCurrentName()))
                            {
                                mJsonParser.nextToken();
                                LogManager
                                        .log(0, getClass().getName(), "mise en cache exhibitor");
                                ExhibitorMapper exhibMapper = new ExhibitorMapper(
                                        mObjectMapper, evtId, mSession, update);
                                exhibMapper.persist(mJsonParser, mTask);
                                System.gc();
                            } 
                            else if ("weblink".equals(mJsonParser
                                    .getCurrentName()))
                            {
                                mJsonParser.nextToken();
                                LogManager
                                        .log(0, getClass().getName(), "mise en cache weblink");
                                // The weblink value is read whole as a tree instead of going to a
                                // mapper. When it has a link field, its text is saved under
                                // weblink_ plus the event id, for example weblink_42 for event 42;
                                // otherwise nothing is written and any earlier value stays.
                                JsonNode weblnk = mObjectMapper.readTree(mJsonParser);
                                SharedPreferences prefs = Application.getPreferences();
                                if(weblnk.has("link"))
                                {
                                	SharedPreferences.Editor edit = prefs.edit();
                                    edit.putString("weblink_"+evtId, weblnk.get("link").getTextValue());
                                    // commit writes synchronously, so the preference is stored
                                    // before the next section is parsed.
                                    edit.commit();
                                }
                                System.gc();
                            }
                            else if ("wwwlink".equals(mJsonParser
                                    .getCurrentName()))
                            {
                                mJsonParser.nextToken();
                                LogManager
                                        .log(0, getClass().getName(), "mise en cache wwwlink");
                                // Same handling as weblink but under the wwwlink_ key, so the two
                                // links are kept apart for each event.
                                JsonNode weblnk = mObjectMapper.readTree(mJsonParser);
                                SharedPreferences prefs = Application.getPreferences();
                                if(weblnk.has("link"))
                                {
                                	SharedPreferences.Editor edit = prefs.edit();
                                    edit.putString("wwwlink_"+evtId, weblnk.get("link").getTextValue());
                                    edit.commit();
                                }
                                System.gc();
                            }
                            else if ("product".equals(mJsonParser
                                    .getCurrentName()))
                            {
                                mJsonParser.nextToken();
                                LogManager
                                        .log(0, getClass().getName(), "mise en cache produit");
                                ProductMapper pdtMapper = new ProductMapper(
                                        mObjectMapper, evtId, mSession, update);
                                pdtMapper.persist(mJsonParser, mTask);
                                System.gc();
                            } 
                            else if ("speaker".equals(mJsonParser
                                    .getCurrentName()))
                            {
                                mJsonParser.nextToken();
                                LogManager
                                        .log(0, getClass().getName(), "mise en cache speaker");
                                SpeakerMapper spkMapper = new SpeakerMapper(
                                        mObjectMapper, evtId, mSession, update);
                                spkMapper.persist(mJsonParser, mTask);
                                System.gc();
                            } 
                            else if ("scheduler".equals(mJsonParser
                                    .getCurrentName()))
                            {
                                mJsonParser.nextToken();
                                LogManager
                                        .log(0, getClass().getName(), "mise en cache scheduler");
                                SchedulerMapper schMapper = new SchedulerMapper(
                                        mObjectMapper, evtId, mSession, update);
                                schMapper.persist(mJsonParser, mTask);
                                System.gc();
                            } 
                            else if ("visit".equals(mJsonParser
                                    .getCurrentName()))
                            {
                                mJsonParser.nextToken();
                                LogManager
                                        .log(0, getClass().getName(), "mise en cache visite");
                                VisitMapper visitMapper = new VisitMapper(
                                        mObjectMapper, evtId, mSession, update);
                                visitMapper.persist(mJsonParser);
                                notifyProgress(mJsonParser);
                                System.gc();
                            } 
                            else if ("media".equals(mJsonParser
                                    .getCurrentName()))
                            {
                                mJsonParser.nextToken();
                                LogManager
                                        .log(0, getClass().getName(), "mise en cache media");
                                MediaMapper medMapper = new MediaMapper(
                                        mObjectMapper, evtId, mSession, update);
                                medMapper.persist(mJsonParser, mTask);
                                notifyProgress(mJsonParser);
                                System.gc();
                            } 
                            else if ("map".equals(mJsonParser
                                    .getCurrentName()))
                            {
                                mJsonParser.nextToken();
                                LogManager
                                        .log(0, getClass().getName(), "mise en cache maps");
                                MapMapper mapMapper = new MapMapper(
                                        mObjectMapper, evtId, mSession, update);
                                mapMapper.persist(mJsonParser, mTask);
                                System.gc();
                            } 
                            else if ("live".equals(mJsonParser
                                    .getCurrentName()))
                            {
                                mJsonParser.nextToken();
                                LogManager
                                        .log(0, getClass().getName(), "mise en cache live");
                                LiveMapper liveMapper = new LiveMapper(
                                        mObjectMapper, evtId, mSession, update);
                                liveMapper.persist(mJsonParser, mTask);
                                notifyProgress(mJsonParser);
                                System.gc();
                            }
                            else if ("networking".equals(mJsonParser
                                    .getCurrentName()))
                            {
                                mJsonParser.nextToken();
                                LogManager
                                        .log(0, getClass().getName(), "mise en cache networking");
                                NetworkingMapper netMapper = new NetworkingMapper(
                                        mObjectMapper, evtId, mSession, update);
                                netMapper.persist(mJsonParser, mTask);
                                notifyProgress(mJsonParser);
                                System.gc();
                            } 
                            else if ("myagenda".equals(mJsonParser
                                    .getCurrentName()))
                            {
                                mJsonParser.nextToken();
                                LogManager
                                        .log(0, getClass().getName(), "mise en cache myagenda");
                                MyAgendaMapper mapper = new MyAgendaMapper(
                                        mObjectMapper, evtId, mSession, update);
                                mapper.persist(mJsonParser, mTask);

                                notifyProgress(mJsonParser);
                                System.gc();
                            }
                            else if ("screensaver".equals(mJsonParser
                                    .getCurrentName()))
                            { 
                            	// Screensaver data is not stored: skipChildren jumps to the
                            	// matching end of the object or array, so the loop resumes at the
                            	// next key.
                            	mJsonParser.nextToken();
                            	mJsonParser.skipChildren();
                            }
                            else if (mJsonParser.getCurrentToken() == JsonToken.FIELD_NAME)
                            {
                                mJsonParser.nextToken();
                                mJsonParser.skipChildren();
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    // Every exception raised while walking the sections ends here: it is logged,
                    // and the version is forced to 0 so the database is removed once the
                    // transaction returns.
                    LogManager
                            .log(5, getClass().getName(), "IOException", e);
                    mVersion = 0;
                }
            }
        });
		
		// Runs after runInTx returns. A missing or zero version, or any failure caught above,
		// removes the whole database through InitProvider. Cancellation after the version key was
		// read does not trigger this.
		if(0 == mVersion) {
			InitProvider.getInstance().removeDatabase();
		}
    }

    /**
     * map de la partie adverts
     * @param evtId
     * @param update
     * @throws JsonMapperException
     * @throws JsonProcessingException
     * @throws IOException
     */
    private void mapAdverts(final long evtId, final boolean update)
            throws JsonMapperException, JsonProcessingException, IOException
    {
        // Adverts are persisted from the parser's very first token, with no transaction opened
        // here and no progress step, and any exception goes straight back to map.
        LogManager.log(0, getClass().getName(), "mise en cache adverts");
        AdvertMapper mapper = new AdvertMapper(mObjectMapper, evtId, mSession,
                update);
        mapper.persist(mJsonParser);
        System.gc();
    }

    /**
     * Hands the unadvanced parser to the item-count persistence of NetworkingMapper; an
     * IOException is wrapped in MapperException before it reaches map.
     */
    private void mapNetworkingItemsCount(final long evtId, final boolean update)
            throws MapperException
    {

        NetworkingMapper mapper = new NetworkingMapper(mObjectMapper, evtId, mSession,
                update);
        try
        {
            mapper.persistItemsCount(mJsonParser);
        }
        catch (IOException e)
        {
            throw new MapperException(e.getMessage(), e);
        }
    }

    /**
     * 
     * @param evtId
     * @param update
     * @throws GoomeoException 
     */
    private void mapVisitConnected(final long evtId, final boolean update)
            throws MapperException, GoomeoException
    {

        // Same pattern for connected-visit data: VisitMapper reads from the parser's first token,
        // and I/O errors are wrapped in MapperException.
        VisitMapper mapper = new VisitMapper(mObjectMapper, evtId, mSession, update);
        try
        {
            mapper.persistVisitConnected(mJsonParser);
        }
        catch (IOException e)
        {
            throw new MapperException(e.getMessage(), e);
        }
    }
    
    /**
     * 
     * @param evtId
     * @param update
     * @throws IOException
     * @throws GoomeoException 
     * @throws MapperException
     */
    private void mapMyAgendaEvents(final long evtId, final boolean update)
            throws IOException, GoomeoException, MapperException
    {
        LogManager.log(0, getClass().getName(), "mise en cache forms");
        try
        {
            // Persists the agenda events from the parser's first token; an IOException is logged
            // here with its message and rethrown wrapped.
            MyAgendaMapper mapper = new MyAgendaMapper(mObjectMapper, evtId,
                    mSession, update);
            mapper.persistEvents(mJsonParser);
        }
        catch (IOException e)
        {
            LogManager.log(Log.WARN, getClass().getName(),
                    "Error while mapping myAgendaEvents\n" + e.getMessage(), e);
            throw new MapperException(e.getMessage(), e);
        }
        finally
        {
            // gc is requested whether persistence succeeded or threw.
            System.gc();
        }
    }

    /**
     * @see {@link AbstractMapper#map(InputStream)}
     * @return {@link List<InfoEvent>} liste d'evenements
     * @throws MapperException
     */
    @Override
    public List<InfoEvent> map(InputStream flux) throws MapperException
    {
        // Unlike the four-argument map, this entry point reads the whole stream into a tree at
        // once and does not enable the lenient parser features.
        init();
        List<InfoEvent> pojos = new ArrayList<InfoEvent>();
        try
        {
            mJsonParser = mJsonFactory.createJsonParser(flux);
            JsonNode root = mObjectMapper.readTree(mJsonParser);
            // Only a LIST_EVENTS part whose root has an events key is mapped; any other part or
            // shape yields an empty list rather than an error.
            if (mPart == MapperFactory.Part.LIST_EVENTS
                    && root.has("events"))
            {
                Iterator<JsonNode> elements = root.get("events").getElements();
                InfoEvent evt;

                // One mapper, built with event id 0 and update false, is reused for every element;
                // its map result is cast to InfoEvent.
                InfoEventMapper infoEventMapper = new InfoEventMapper(
                        mObjectMapper, 0L, mSession, false);

                while (elements.hasNext())
                {
                    evt = (InfoEvent) infoEventMapper.map(elements.next());
                    // The demo flag is only ever set to true here; when mIsDemo is false, each
                    // event keeps whatever demo value the mapper gave it.
                    if (mIsDemo)
                        evt.setDemo(mIsDemo);
                    pojos.add(evt);
                }
            }

        }
        catch (JsonMapperException e)
        {
            // All three failures are rethrown with the same message text, so only the wrapped
            // cause tells them apart.
            LogManager.log(Log.VERBOSE, getClass().getName(),
                    "JsonMapperException", e);
            throw new MapperException("JsonMapperException", e);
        }
        catch (JsonProcessingException e)
        {
            LogManager.log(Log.VERBOSE, getClass().getName(),
                    "JsonProcessingException", e);
            throw new MapperException("JsonMapperException", e);
        }
        catch (IOException e)
        {
            LogManager.log(Log.VERBOSE, getClass().getName(), "IOException", e);
            throw new MapperException("JsonMapperException", e);
        }

        return pojos;
    }

    /**
     * Must be called before map(InputStream) to mark the listed events as demos; the other entry
     * points do not read this flag.
     */
    public void setDemo(final boolean demo)
    {
        mIsDemo = demo;
    }

    /**
     * @see {@link AbstractMapper#mapUpdateMessage(InputStream, long)}
     */
    @Override
    public UpdateMessage mapUpdateMessage(final InputStream flux,
            final long evtId) throws MapperException
    {
        // init supplies the mapper that ignores unknown properties, so extra fields in the update
        // message are dropped instead of failing the bind; evtId is not used.
        init();
        try
        {
            // Binds the whole stream to UpdateMessage in one call instead of walking tokens.
            UpdateMessage message = mObjectMapper.readValue(flux, UpdateMessage.class);
            return message;
        }
        catch (JsonParseException e)
        {
            // JsonParseException and JsonMappingException both extend IOException, so they must be
            // caught first; each is wrapped in JsonMapperException with its type name as the
            // message.
            LogManager.log(Log.VERBOSE, getClass().getName(),
                    "JsonParseException", e);
            throw new JsonMapperException("JsonParseException", e);
        }
        catch (JsonMappingException e)
        {
            LogManager.log(Log.VERBOSE, getClass().getName(),
                    "JsonMappingException", e);
            throw new JsonMapperException("JsonMappingException", e);
        }
        catch (IOException e)
        {
            LogManager.log(Log.VERBOSE, getClass().getName(), "IOException", e);
            throw new JsonMapperException("IOException", e);
        }
    }

    /**
     * Parse le flux en ResultMessage
     * 
     * @param flux
     *            flux successError
     * @return ResultMessage
     */
    public ResultMessage parseResSuccessError(final InputStream flux)
    {
        init();
        try
        {
            mJsonParser = mJsonFactory.createJsonParser(flux);
            ResultMessage ret = new ResultMessage();

            // Reads tokens until the first END_OBJECT, or until the end of input, where the
            // current token becomes null. A nested object ends the loop at its own END_OBJECT, so
            // only keys before the first nested object are considered.
            while (mJsonParser.nextToken() != JsonToken.END_OBJECT && mJsonParser.getCurrentToken() != null)
            {
                // An error key wins: its text is stored and the loop stops at once. A success key
                // only records its text and keeps reading, so a later error replaces it; for
                // {"success":"ok","error":"bad"} the result is an error with message bad.
                if ("error".equals(mJsonParser.getCurrentName()))
                {
                    mJsonParser.nextToken();
                    ret.setResultMessageType(ResultMessage.ResultMessageType.TYPE_ERROR);
                    ret.setMessage(mJsonParser.getText());
                    break;
                }
                else if ("success".equals(mJsonParser.getCurrentName()))
                {
                    mJsonParser.nextToken();
                    ret.setResultMessageType(ResultMessage.ResultMessageType.TYPE_SUCCESS);
                    ret.setMessage(mJsonParser.getText());
                }
            }
            // With neither key present, the returned object holds only the defaults of a new
            // ResultMessage.
            return ret;
        }
        catch (IOException e)
        {
            // On a read failure, the rest of the stream is read through StreamUtils for the log
            // and null is returned, so callers must handle a null result.
            String error = StreamUtils.getInflatedString(flux);
            LogManager.log(Log.WARN, getClass().getName(),
                    "Error while parsing Result: " + error, e);
            return null;
        }
    }
    
    /**
     * Moves the parser to the closing brace that matches the next opening brace, found by
     * comparing token text. If the current token is not an opening brace, it advances one token
     * and recurses until it reaches one; the recursive call does all the counting, so count stays
     * 0 here.
     */
    private void gotoEndOfObject(JsonParser jp) throws JsonParseException, IOException {
		int count = 0;
		if("{".equals(jp.getText())) {
			count=1;
		}
		else {
			jp.nextToken();
			this.gotoEndOfObject(jp);
		}
		
		// Counts braces starting from 1: each nested opening adds one and each closing subtracts
		// one, and the loop stops on the matching close. Starting at the first brace of
		// {"a":{"b":1}}, count goes 1, 2, 1, 0, and the parser ends on the last brace.
		while(count>0) {
			jp.nextToken();
			if("{".equals(jp.getText())) {
				count++;
			}
			if("}".equals(jp.getText())) {
				count--;
			}
		}
	}

}
