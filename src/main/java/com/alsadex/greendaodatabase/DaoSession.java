/*
 * Builds and holds one DAO for each of the 46 entity types of the schema, all working on the
 * database passed to the constructor. The constructor runs in a fixed order: it clones each DAO's
 * DaoConfig from the supplied map and gives the copy an identity scope of the requested type, then
 * creates each DAO from its config and this session, then registers each DAO under its entity
 * class in the base session. The configs stay in fields because clear() reaches each identity
 * scope through them, and the getters hand out the DAO instances made here for the life of the
 * session.
 */
package com.alsadex.greendaodatabase;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each DAO's config; each carries the identity scope that caches
     * entities for the DAO built from it, and clear() empties those scopes through these fields.
     */
    private final DaoConfig infoEventDaoConfig;
    private final DaoConfig designDaoConfig;
    private final DaoConfig homeButtonDaoConfig;
    private final DaoConfig homeTopButtonDaoConfig;
    private final DaoConfig infoDaoConfig;
    private final DaoConfig partnerDaoConfig;
    private final DaoConfig categoryExhibDaoConfig;
    private final DaoConfig exhibitorDaoConfig;
    private final DaoConfig aExhibCateDaoConfig;
    private final DaoConfig categoryProductDaoConfig;
    private final DaoConfig productDaoConfig;
    private final DaoConfig aProductCateDaoConfig;
    private final DaoConfig aExhibProductDaoConfig;
    private final DaoConfig speakerDaoConfig;
    private final DaoConfig scheduleItemDaoConfig;
    private final DaoConfig categorySchedulerDaoConfig;
    private final DaoConfig aScheduleCateDaoConfig;
    private final DaoConfig aScheduleSpeakerDaoConfig;
    private final DaoConfig mvScheduleItemDaoConfig;
    private final DaoConfig mvExhibitorDaoConfig;
    private final DaoConfig mvProductDaoConfig;
    private final DaoConfig mvSpeakerDaoConfig;
    private final DaoConfig visitDaoConfig;
    private final DaoConfig encounterDaoConfig;
    private final DaoConfig mediaDaoConfig;
    private final DaoConfig categoryMediaDaoConfig;
    private final DaoConfig aMediaCateDaoConfig;
    private final DaoConfig advertDaoConfig;
    private final DaoConfig advertCfgDaoConfig;
    private final DaoConfig badgeDaoConfig;
    private final DaoConfig statDaoConfig;
    private final DaoConfig planDaoConfig;
    private final DaoConfig boothDaoConfig;
    private final DaoConfig wallDaoConfig;
    private final DaoConfig poiDaoConfig;
    private final DaoConfig aMapPoiDaoConfig;
    private final DaoConfig aBoothExhibDaoConfig;
    private final DaoConfig aMapExhibitorDaoConfig;
    private final DaoConfig aMapScheduleItemDaoConfig;
    private final DaoConfig aPoiPoiDaoConfig;
    private final DaoConfig networkItemDaoConfig;
    private final DaoConfig myAgendaDaoConfig;
    private final DaoConfig myAgendaFormDaoConfig;
    private final DaoConfig myAgendaGroupDaoConfig;
    private final DaoConfig myAgendaEventDaoConfig;
    private final DaoConfig accountDaoConfig;

    /**
     * DAOs created once in the constructor; each keeps its own config and this session, and the
     * DAOs shown here pass the session on to every entity they attach.
     */
    private final InfoEventDao infoEventDao;
    private final DesignDao designDao;
    private final HomeButtonDao homeButtonDao;
    private final HomeTopButtonDao homeTopButtonDao;
    private final InfoDao infoDao;
    private final PartnerDao partnerDao;
    private final CategoryExhibDao categoryExhibDao;
    private final ExhibitorDao exhibitorDao;
    private final AExhibCateDao aExhibCateDao;
    private final CategoryProductDao categoryProductDao;
    private final ProductDao productDao;
    private final AProductCateDao aProductCateDao;
    private final AExhibProductDao aExhibProductDao;
    private final SpeakerDao speakerDao;
    private final ScheduleItemDao scheduleItemDao;
    /**
     * Its attachEntity passes this session to each CategoryScheduler it attaches.
     */
    private final CategorySchedulerDao categorySchedulerDao;
    private final AScheduleCateDao aScheduleCateDao;
    private final AScheduleSpeakerDao aScheduleSpeakerDao;
    private final MvScheduleItemDao mvScheduleItemDao;
    private final MvExhibitorDao mvExhibitorDao;
    private final MvProductDao mvProductDao;
    private final MvSpeakerDao mvSpeakerDao;
    private final VisitDao visitDao;
    private final EncounterDao encounterDao;
    private final MediaDao mediaDao;
    private final CategoryMediaDao categoryMediaDao;
    private final AMediaCateDao aMediaCateDao;
    private final AdvertDao advertDao;
    private final AdvertCfgDao advertCfgDao;
    private final BadgeDao badgeDao;
    private final StatDao statDao;
    private final PlanDao planDao;
    private final BoothDao boothDao;
    private final WallDao wallDao;
    private final PoiDao poiDao;
    private final AMapPoiDao aMapPoiDao;
    private final ABoothExhibDao aBoothExhibDao;
    private final AMapExhibitorDao aMapExhibitorDao;
    private final AMapScheduleItemDao aMapScheduleItemDao;
    private final APoiPoiDao aPoiPoiDao;
    private final NetworkItemDao networkItemDao;
    private final MyAgendaDao myAgendaDao;
    private final MyAgendaFormDao myAgendaFormDao;
    private final MyAgendaGroupDao myAgendaGroupDao;
    private final MyAgendaEventDao myAgendaEventDao;
    private final AccountDao accountDao;

    /**
     * type selects the identity scope used for all 46 DAOs alike, for example a session-wide cache
     * or none; daoConfigMap must hold an entry for every DAO class read below, since a missing key
     * makes get return null and the clone call throw a NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // super must run first; the base session stores db and the class-to-DAO registry that
        // registerDao fills at the end of this constructor.
        super(db);

        // Cloning leaves the map's entry untouched, so two sessions built from the same map get
        // separate identity scopes and don't share cached entities.
        infoEventDaoConfig = daoConfigMap.get(InfoEventDao.class).clone();
        // Has to follow the clone and come before the DAO is built, because a DAO takes its
        // identity scope from the config it is given.
        infoEventDaoConfig.initIdentityScope(type);

        designDaoConfig = daoConfigMap.get(DesignDao.class).clone();
        designDaoConfig.initIdentityScope(type);

        homeButtonDaoConfig = daoConfigMap.get(HomeButtonDao.class).clone();
        homeButtonDaoConfig.initIdentityScope(type);

        homeTopButtonDaoConfig = daoConfigMap.get(HomeTopButtonDao.class).clone();
        homeTopButtonDaoConfig.initIdentityScope(type);

        infoDaoConfig = daoConfigMap.get(InfoDao.class).clone();
        infoDaoConfig.initIdentityScope(type);

        partnerDaoConfig = daoConfigMap.get(PartnerDao.class).clone();
        partnerDaoConfig.initIdentityScope(type);

        categoryExhibDaoConfig = daoConfigMap.get(CategoryExhibDao.class).clone();
        categoryExhibDaoConfig.initIdentityScope(type);

        exhibitorDaoConfig = daoConfigMap.get(ExhibitorDao.class).clone();
        exhibitorDaoConfig.initIdentityScope(type);

        aExhibCateDaoConfig = daoConfigMap.get(AExhibCateDao.class).clone();
        aExhibCateDaoConfig.initIdentityScope(type);

        categoryProductDaoConfig = daoConfigMap.get(CategoryProductDao.class).clone();
        categoryProductDaoConfig.initIdentityScope(type);

        productDaoConfig = daoConfigMap.get(ProductDao.class).clone();
        productDaoConfig.initIdentityScope(type);

        aProductCateDaoConfig = daoConfigMap.get(AProductCateDao.class).clone();
        aProductCateDaoConfig.initIdentityScope(type);

        aExhibProductDaoConfig = daoConfigMap.get(AExhibProductDao.class).clone();
        aExhibProductDaoConfig.initIdentityScope(type);

        speakerDaoConfig = daoConfigMap.get(SpeakerDao.class).clone();
        speakerDaoConfig.initIdentityScope(type);

        scheduleItemDaoConfig = daoConfigMap.get(ScheduleItemDao.class).clone();
        scheduleItemDaoConfig.initIdentityScope(type);

        // The clone made here is the one both categorySchedulerDao and clear() use; replacing it
        // after construction would leave the two out of step.
        categorySchedulerDaoConfig = daoConfigMap.get(CategorySchedulerDao.class).clone();
        categorySchedulerDaoConfig.initIdentityScope(type);

        aScheduleCateDaoConfig = daoConfigMap.get(AScheduleCateDao.class).clone();
        aScheduleCateDaoConfig.initIdentityScope(type);

        aScheduleSpeakerDaoConfig = daoConfigMap.get(AScheduleSpeakerDao.class).clone();
        aScheduleSpeakerDaoConfig.initIdentityScope(type);

        mvScheduleItemDaoConfig = daoConfigMap.get(MvScheduleItemDao.class).clone();
        mvScheduleItemDaoConfig.initIdentityScope(type);

        mvExhibitorDaoConfig = daoConfigMap.get(MvExhibitorDao.class).clone();
        mvExhibitorDaoConfig.initIdentityScope(type);

        mvProductDaoConfig = daoConfigMap.get(MvProductDao.class).clone();
        mvProductDaoConfig.initIdentityScope(type);

        mvSpeakerDaoConfig = daoConfigMap.get(MvSpeakerDao.class).clone();
        mvSpeakerDaoConfig.initIdentityScope(type);

        visitDaoConfig = daoConfigMap.get(VisitDao.class).clone();
        visitDaoConfig.initIdentityScope(type);

        encounterDaoConfig = daoConfigMap.get(EncounterDao.class).clone();
        encounterDaoConfig.initIdentityScope(type);

        mediaDaoConfig = daoConfigMap.get(MediaDao.class).clone();
        mediaDaoConfig.initIdentityScope(type);

        categoryMediaDaoConfig = daoConfigMap.get(CategoryMediaDao.class).clone();
        categoryMediaDaoConfig.initIdentityScope(type);

        aMediaCateDaoConfig = daoConfigMap.get(AMediaCateDao.class).clone();
        aMediaCateDaoConfig.initIdentityScope(type);

        advertDaoConfig = daoConfigMap.get(AdvertDao.class).clone();
        advertDaoConfig.initIdentityScope(type);

        advertCfgDaoConfig = daoConfigMap.get(AdvertCfgDao.class).clone();
        advertCfgDaoConfig.initIdentityScope(type);

        badgeDaoConfig = daoConfigMap.get(BadgeDao.class).clone();
        badgeDaoConfig.initIdentityScope(type);

        statDaoConfig = daoConfigMap.get(StatDao.class).clone();
        statDaoConfig.initIdentityScope(type);

        planDaoConfig = daoConfigMap.get(PlanDao.class).clone();
        planDaoConfig.initIdentityScope(type);

        boothDaoConfig = daoConfigMap.get(BoothDao.class).clone();
        boothDaoConfig.initIdentityScope(type);

        wallDaoConfig = daoConfigMap.get(WallDao.class).clone();
        wallDaoConfig.initIdentityScope(type);

        poiDaoConfig = daoConfigMap.get(PoiDao.class).clone();
        poiDaoConfig.initIdentityScope(type);

        aMapPoiDaoConfig = daoConfigMap.get(AMapPoiDao.class).clone();
        aMapPoiDaoConfig.initIdentityScope(type);

        aBoothExhibDaoConfig = daoConfigMap.get(ABoothExhibDao.class).clone();
        aBoothExhibDaoConfig.initIdentityScope(type);

        aMapExhibitorDaoConfig = daoConfigMap.get(AMapExhibitorDao.class).clone();
        aMapExhibitorDaoConfig.initIdentityScope(type);

        aMapScheduleItemDaoConfig = daoConfigMap.get(AMapScheduleItemDao.class).clone();
        aMapScheduleItemDaoConfig.initIdentityScope(type);

        aPoiPoiDaoConfig = daoConfigMap.get(APoiPoiDao.class).clone();
        aPoiPoiDaoConfig.initIdentityScope(type);

        networkItemDaoConfig = daoConfigMap.get(NetworkItemDao.class).clone();
        networkItemDaoConfig.initIdentityScope(type);

        myAgendaDaoConfig = daoConfigMap.get(MyAgendaDao.class).clone();
        myAgendaDaoConfig.initIdentityScope(type);

        myAgendaFormDaoConfig = daoConfigMap.get(MyAgendaFormDao.class).clone();
        myAgendaFormDaoConfig.initIdentityScope(type);

        myAgendaGroupDaoConfig = daoConfigMap.get(MyAgendaGroupDao.class).clone();
        myAgendaGroupDaoConfig.initIdentityScope(type);

        myAgendaEventDaoConfig = daoConfigMap.get(MyAgendaEventDao.class).clone();
        myAgendaEventDaoConfig.initIdentityScope(type);

        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);

        // this is handed out while the constructor is still running; the DAO constructors shown in
        // this document only store it, so no DAO calls back into the session during construction.
        infoEventDao = new InfoEventDao(infoEventDaoConfig, this);
        designDao = new DesignDao(designDaoConfig, this);
        homeButtonDao = new HomeButtonDao(homeButtonDaoConfig, this);
        homeTopButtonDao = new HomeTopButtonDao(homeTopButtonDaoConfig, this);
        infoDao = new InfoDao(infoDaoConfig, this);
        partnerDao = new PartnerDao(partnerDaoConfig, this);
        categoryExhibDao = new CategoryExhibDao(categoryExhibDaoConfig, this);
        exhibitorDao = new ExhibitorDao(exhibitorDaoConfig, this);
        aExhibCateDao = new AExhibCateDao(aExhibCateDaoConfig, this);
        categoryProductDao = new CategoryProductDao(categoryProductDaoConfig, this);
        productDao = new ProductDao(productDaoConfig, this);
        aProductCateDao = new AProductCateDao(aProductCateDaoConfig, this);
        aExhibProductDao = new AExhibProductDao(aExhibProductDaoConfig, this);
        speakerDao = new SpeakerDao(speakerDaoConfig, this);
        scheduleItemDao = new ScheduleItemDao(scheduleItemDaoConfig, this);
        // Built with the two-argument constructor, so its daoSession field is this session rather
        // than null and attachEntity passes a real session to its entities.
        categorySchedulerDao = new CategorySchedulerDao(categorySchedulerDaoConfig, this);
        aScheduleCateDao = new AScheduleCateDao(aScheduleCateDaoConfig, this);
        aScheduleSpeakerDao = new AScheduleSpeakerDao(aScheduleSpeakerDaoConfig, this);
        mvScheduleItemDao = new MvScheduleItemDao(mvScheduleItemDaoConfig, this);
        mvExhibitorDao = new MvExhibitorDao(mvExhibitorDaoConfig, this);
        mvProductDao = new MvProductDao(mvProductDaoConfig, this);
        mvSpeakerDao = new MvSpeakerDao(mvSpeakerDaoConfig, this);
        visitDao = new VisitDao(visitDaoConfig, this);
        encounterDao = new EncounterDao(encounterDaoConfig, this);
        mediaDao = new MediaDao(mediaDaoConfig, this);
        categoryMediaDao = new CategoryMediaDao(categoryMediaDaoConfig, this);
        aMediaCateDao = new AMediaCateDao(aMediaCateDaoConfig, this);
        advertDao = new AdvertDao(advertDaoConfig, this);
        advertCfgDao = new AdvertCfgDao(advertCfgDaoConfig, this);
        badgeDao = new BadgeDao(badgeDaoConfig, this);
        statDao = new StatDao(statDaoConfig, this);
        planDao = new PlanDao(planDaoConfig, this);
        boothDao = new BoothDao(boothDaoConfig, this);
        wallDao = new WallDao(wallDaoConfig, this);
        poiDao = new PoiDao(poiDaoConfig, this);
        aMapPoiDao = new AMapPoiDao(aMapPoiDaoConfig, this);
        aBoothExhibDao = new ABoothExhibDao(aBoothExhibDaoConfig, this);
        aMapExhibitorDao = new AMapExhibitorDao(aMapExhibitorDaoConfig, this);
        aMapScheduleItemDao = new AMapScheduleItemDao(aMapScheduleItemDaoConfig, this);
        aPoiPoiDao = new APoiPoiDao(aPoiPoiDaoConfig, this);
        networkItemDao = new NetworkItemDao(networkItemDaoConfig, this);
        myAgendaDao = new MyAgendaDao(myAgendaDaoConfig, this);
        myAgendaFormDao = new MyAgendaFormDao(myAgendaFormDaoConfig, this);
        myAgendaGroupDao = new MyAgendaGroupDao(myAgendaGroupDaoConfig, this);
        myAgendaEventDao = new MyAgendaEventDao(myAgendaEventDaoConfig, this);
        accountDao = new AccountDao(accountDaoConfig, this);

        // registerDao maps an entity class to its DAO in the base session, so generic session
        // calls such as insert(entity) or load(Class, key) are routed to the matching DAO; an
        // entity class left out here has no DAO there.
        registerDao(InfoEvent.class, infoEventDao);
        // Design objects passed to the session's generic methods go to designDao.
        registerDao(Design.class, designDao);
        registerDao(HomeButton.class, homeButtonDao);
        registerDao(HomeTopButton.class, homeTopButtonDao);
        registerDao(Info.class, infoDao);
        registerDao(Partner.class, partnerDao);
        registerDao(CategoryExhib.class, categoryExhibDao);
        registerDao(Exhibitor.class, exhibitorDao);
        registerDao(AExhibCate.class, aExhibCateDao);
        registerDao(CategoryProduct.class, categoryProductDao);
        registerDao(Product.class, productDao);
        registerDao(AProductCate.class, aProductCateDao);
        registerDao(AExhibProduct.class, aExhibProductDao);
        registerDao(Speaker.class, speakerDao);
        registerDao(ScheduleItem.class, scheduleItemDao);
        // CategoryScheduler objects passed to the session's generic methods go to
        // categorySchedulerDao.
        registerDao(CategoryScheduler.class, categorySchedulerDao);
        registerDao(AScheduleCate.class, aScheduleCateDao);
        registerDao(AScheduleSpeaker.class, aScheduleSpeakerDao);
        registerDao(MvScheduleItem.class, mvScheduleItemDao);
        registerDao(MvExhibitor.class, mvExhibitorDao);
        registerDao(MvProduct.class, mvProductDao);
        registerDao(MvSpeaker.class, mvSpeakerDao);
        registerDao(Visit.class, visitDao);
        registerDao(Encounter.class, encounterDao);
        registerDao(Media.class, mediaDao);
        registerDao(CategoryMedia.class, categoryMediaDao);
        registerDao(AMediaCate.class, aMediaCateDao);
        registerDao(Advert.class, advertDao);
        registerDao(AdvertCfg.class, advertCfgDao);
        registerDao(Badge.class, badgeDao);
        registerDao(Stat.class, statDao);
        registerDao(Plan.class, planDao);
        registerDao(Booth.class, boothDao);
        registerDao(Wall.class, wallDao);
        registerDao(Poi.class, poiDao);
        registerDao(AMapPoi.class, aMapPoiDao);
        registerDao(ABoothExhib.class, aBoothExhibDao);
        registerDao(AMapExhibitor.class, aMapExhibitorDao);
        registerDao(AMapScheduleItem.class, aMapScheduleItemDao);
        registerDao(APoiPoi.class, aPoiPoiDao);
        registerDao(NetworkItem.class, networkItemDao);
        registerDao(MyAgenda.class, myAgendaDao);
        registerDao(MyAgendaForm.class, myAgendaFormDao);
        registerDao(MyAgendaGroup.class, myAgendaGroupDao);
        registerDao(MyAgendaEvent.class, myAgendaEventDao);
        registerDao(Account.class, accountDao);
    }
    
    /**
     * Empties the identity scope of each of the 46 configs, so entities cached by this session are
     * forgotten and the next load of a key builds a new object from the database; the database
     * itself is not touched.
     */
    public void clear() {
        infoEventDaoConfig.getIdentityScope().clear();
        designDaoConfig.getIdentityScope().clear();
        homeButtonDaoConfig.getIdentityScope().clear();
        homeTopButtonDaoConfig.getIdentityScope().clear();
        infoDaoConfig.getIdentityScope().clear();
        partnerDaoConfig.getIdentityScope().clear();
        categoryExhibDaoConfig.getIdentityScope().clear();
        exhibitorDaoConfig.getIdentityScope().clear();
        aExhibCateDaoConfig.getIdentityScope().clear();
        categoryProductDaoConfig.getIdentityScope().clear();
        productDaoConfig.getIdentityScope().clear();
        aProductCateDaoConfig.getIdentityScope().clear();
        aExhibProductDaoConfig.getIdentityScope().clear();
        speakerDaoConfig.getIdentityScope().clear();
        scheduleItemDaoConfig.getIdentityScope().clear();
        // Objects already held by callers keep their values but are no longer returned for their
        // keys by later loads.
        categorySchedulerDaoConfig.getIdentityScope().clear();
        aScheduleCateDaoConfig.getIdentityScope().clear();
        aScheduleSpeakerDaoConfig.getIdentityScope().clear();
        mvScheduleItemDaoConfig.getIdentityScope().clear();
        mvExhibitorDaoConfig.getIdentityScope().clear();
        mvProductDaoConfig.getIdentityScope().clear();
        mvSpeakerDaoConfig.getIdentityScope().clear();
        visitDaoConfig.getIdentityScope().clear();
        encounterDaoConfig.getIdentityScope().clear();
        mediaDaoConfig.getIdentityScope().clear();
        categoryMediaDaoConfig.getIdentityScope().clear();
        aMediaCateDaoConfig.getIdentityScope().clear();
        advertDaoConfig.getIdentityScope().clear();
        advertCfgDaoConfig.getIdentityScope().clear();
        badgeDaoConfig.getIdentityScope().clear();
        statDaoConfig.getIdentityScope().clear();
        planDaoConfig.getIdentityScope().clear();
        boothDaoConfig.getIdentityScope().clear();
        wallDaoConfig.getIdentityScope().clear();
        poiDaoConfig.getIdentityScope().clear();
        aMapPoiDaoConfig.getIdentityScope().clear();
        aBoothExhibDaoConfig.getIdentityScope().clear();
        aMapExhibitorDaoConfig.getIdentityScope().clear();
        aMapScheduleItemDaoConfig.getIdentityScope().clear();
        aPoiPoiDaoConfig.getIdentityScope().clear();
        networkItemDaoConfig.getIdentityScope().clear();
        myAgendaDaoConfig.getIdentityScope().clear();
        myAgendaFormDaoConfig.getIdentityScope().clear();
        myAgendaGroupDaoConfig.getIdentityScope().clear();
        myAgendaEventDaoConfig.getIdentityScope().clear();
        accountDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the instance made in the constructor, the same object on every call,
     * never a new DAO.
     */
    public InfoEventDao getInfoEventDao() {
        return infoEventDao;
    }

    /**
     * Returns the DAO built from designDaoConfig, so Design loads go through this session's
     * identity scope.
     */
    public DesignDao getDesignDao() {
        return designDao;
    }

    public HomeButtonDao getHomeButtonDao() {
        return homeButtonDao;
    }

    public HomeTopButtonDao getHomeTopButtonDao() {
        return homeTopButtonDao;
    }

    public InfoDao getInfoDao() {
        return infoDao;
    }

    public PartnerDao getPartnerDao() {
        return partnerDao;
    }

    public CategoryExhibDao getCategoryExhibDao() {
        return categoryExhibDao;
    }

    public ExhibitorDao getExhibitorDao() {
        return exhibitorDao;
    }

    public AExhibCateDao getAExhibCateDao() {
        return aExhibCateDao;
    }

    public CategoryProductDao getCategoryProductDao() {
        return categoryProductDao;
    }

    public ProductDao getProductDao() {
        return productDao;
    }

    public AProductCateDao getAProductCateDao() {
        return aProductCateDao;
    }

    public AExhibProductDao getAExhibProductDao() {
        return aExhibProductDao;
    }

    public SpeakerDao getSpeakerDao() {
        return speakerDao;
    }

    public ScheduleItemDao getScheduleItemDao() {
        return scheduleItemDao;
    }

    /**
     * Returns the DAO built from categorySchedulerDaoConfig; its cached entities are the ones
     * clear() drops.
     */
    public CategorySchedulerDao getCategorySchedulerDao() {
        return categorySchedulerDao;
    }

    public AScheduleCateDao getAScheduleCateDao() {
        return aScheduleCateDao;
    }

    public AScheduleSpeakerDao getAScheduleSpeakerDao() {
        return aScheduleSpeakerDao;
    }

    public MvScheduleItemDao getMvScheduleItemDao() {
        return mvScheduleItemDao;
    }

    public MvExhibitorDao getMvExhibitorDao() {
        return mvExhibitorDao;
    }

    public MvProductDao getMvProductDao() {
        return mvProductDao;
    }

    public MvSpeakerDao getMvSpeakerDao() {
        return mvSpeakerDao;
    }

    public VisitDao getVisitDao() {
        return visitDao;
    }

    public EncounterDao getEncounterDao() {
        return encounterDao;
    }

    public MediaDao getMediaDao() {
        return mediaDao;
    }

    public CategoryMediaDao getCategoryMediaDao() {
        return categoryMediaDao;
    }

    public AMediaCateDao getAMediaCateDao() {
        return aMediaCateDao;
    }

    public AdvertDao getAdvertDao() {
        return advertDao;
    }

    public AdvertCfgDao getAdvertCfgDao() {
        return advertCfgDao;
    }

    public BadgeDao getBadgeDao() {
        return badgeDao;
    }

    public StatDao getStatDao() {
        return statDao;
    }

    public PlanDao getPlanDao() {
        return planDao;
    }

    public BoothDao getBoothDao() {
        return boothDao;
    }

    public WallDao getWallDao() {
        return wallDao;
    }

    public PoiDao getPoiDao() {
        return poiDao;
    }

    public AMapPoiDao getAMapPoiDao() {
        return aMapPoiDao;
    }

    public ABoothExhibDao getABoothExhibDao() {
        return aBoothExhibDao;
    }

    public AMapExhibitorDao getAMapExhibitorDao() {
        return aMapExhibitorDao;
    }

    public AMapScheduleItemDao getAMapScheduleItemDao() {
        return aMapScheduleItemDao;
    }

    public APoiPoiDao getAPoiPoiDao() {
        return aPoiPoiDao;
    }

    public NetworkItemDao getNetworkItemDao() {
        return networkItemDao;
    }

    public MyAgendaDao getMyAgendaDao() {
        return myAgendaDao;
    }

    public MyAgendaFormDao getMyAgendaFormDao() {
        return myAgendaFormDao;
    }

    public MyAgendaGroupDao getMyAgendaGroupDao() {
        return myAgendaGroupDao;
    }

    public MyAgendaEventDao getMyAgendaEventDao() {
        return myAgendaEventDao;
    }

    /**
     * Like the other getters, this returns a final field set in the constructor, so it is never
     * null once the session exists.
     */
    public AccountDao getAccountDao() {
        return accountDao;
    }

}
