/*
 * Stores and looks up account records (code, driver, login, password) in the greenDAO database
 * through one lazily created shared instance. Each method fetches the account DAO from the
 * application's session on every call, and the account code is the key for reads, deletes and
 * upserts.
 */
package com.alsadex.providers;

import com.alsadex.Application;
import com.alsadex.greendaodatabase.Account;
import com.alsadex.greendaodatabase.AccountDao;
import com.alsadex.greendaodatabase.DaoSession;

public class AccountProvider extends BasicProvider {
	public static final String fCodeVisit = "account_code_visit";

	private static AccountProvider sInstance = null;

	public static AccountProvider getInstance() {
		// The condition is checked without the lock and again inside it, so threads that race past
		// the first check do not each create an instance.
		if (instanceNullOrOld(sInstance)) {
			synchronized (AccountProvider.class) {
				if (instanceNullOrOld(sInstance)) {
					sInstance = new AccountProvider();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Constructeur par defaut. Privé de par la notion de SINGLETON pour
	 * l'accès statique.
	 */
	private AccountProvider() {
		super();
	}
	
	/**
	 * @param code code du compte
	 * @return account
	 */
	public Account getAccount(String code) {
		final DaoSession sSession = Application.getDaoSession();
		final AccountDao sAccountDao = sSession.getAccountDao();
		// unique() yields null when no row has this code, and greenDAO throws if more than one row
		// matches.
		return sAccountDao.queryBuilder()
    		.where(AccountDao.Properties.Code.eq(code))
    		.unique();
	}
	
	/**
	 * @param code code du compte
	 */
	public void deleteAccount(String code) {
		final DaoSession sSession = Application.getDaoSession();
		final AccountDao sAccountDao = sSession.getAccountDao();
		// Runs as a single SQL delete on the code, and matching entities already cached in the
		// session are not detached from it.
		sAccountDao.queryBuilder()
    		.where(AccountDao.Properties.Code.eq(code))
    		.buildDelete().executeDeleteWithoutDetachingEntities();
	}
	
	/**
	 * @param code code du compte
	 */
	public void registerOrUpdateAccount(String code, String driver, String login, String pwd) {
		final DaoSession sSession = Application.getDaoSession();
		final AccountDao sAccountDao = sSession.getAccountDao();
		Account account = sAccountDao.queryBuilder()
    		.where(AccountDao.Properties.Code.eq(code))
    		.unique();
		// On enregistre un compte qui n'existe pas
		if(account == null) {
			account = new Account();
		}
		account.setCode(code);
		account.setDriver(driver);
		account.setLogin(login);
		account.setPassword(pwd);
		sAccountDao.insertOrReplace(account);
	}
}
