/*
 * Static helpers over the greenDAO session held by the UnityApplication, reached on each database
 * access by casting the context's application context. They read and write five tables: ad rows, a
 * config row holding a "more" URL, per-package credit rows, a rate row and a cross-version row.
 * Most lookups sort by descending id and take the first row, so the newest row wins. InitDBs seeds
 * a default rate row and makes sure the credit table exists. PickOneAds chooses an ad by weighted
 * random draw and records the showing through SaveAdsDb.
 */
package com.unity3d.player.db;

import android.content.Context;

import com.unity3d.player.UnityApplication;
import com.unity3d.player.db.bean.AdsDb;
import com.unity3d.player.db.bean.ConfigDb;
import com.unity3d.player.db.bean.CreditDb;
import com.unity3d.player.db.bean.CrossVersionDb;
import com.unity3d.player.db.bean.RateDb;
import com.unity3d.player.db.dao.AdsDbDao;
import com.unity3d.player.db.dao.ConfigDbDao;
import com.unity3d.player.db.dao.CreditDbDao;
import com.unity3d.player.db.dao.CrossVersionDbDao;
import com.unity3d.player.db.dao.RateDbDao;
import com.unity3d.player.utils.SDKUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.greendao.query.Query;

public class Dbutils {
	/**
	 * Deletes the given ad row; any exception, including a failed cast of the application, is
	 * swallowed, so the caller sees no error.
	 */
	public static void DeleteAdsDb(Context context, AdsDb e) {
		try {
			UnityApplication application = (UnityApplication) context
					.getApplicationContext();
			application.getDaoSession().getAdsDbDao().delete(e);
		} catch (Exception e2) {
		}

	}

	/**
	 * Empties the ads table, again ignoring any exception.
	 */
	public static void DeleteAdsDbAll(Context context) {
		try {
			UnityApplication application = (UnityApplication) context
					.getApplicationContext();
			application.getDaoSession().getAdsDbDao().deleteAll();
		} catch (Exception e2) {
		}

	}

	public static AdsDb GetAdsDbByAdid(Context context, String adid) {
		UnityApplication application = (UnityApplication) context
				.getApplicationContext();
		// Matches the ad id exactly; with several matches the first row of the list is returned,
		// and no match gives null.
		Query query = application.getDaoSession().getAdsDbDao().queryBuilder()
				.where(AdsDbDao.Properties.Adid.eq(adid))
				.orderDesc(AdsDbDao.Properties.Adid)
				.build();
		if (query.list() == null || query.list().size() == 0) {
			return null;
		} else {
			return (AdsDb) query.list().get(0);
		}
	}

	public static List<AdsDb> GetAdsDbs(Context context) {
		UnityApplication application = (UnityApplication) context
				.getApplicationContext();
		// Newest rows (highest id) come first, which sets the order that the weighted draws in
		// PickOneAds walk through.
		List<AdsDb> list = application.getDaoSession().getAdsDbDao()
				.queryBuilder().orderDesc(AdsDbDao.Properties.Id).build().list();
		return list;
	}

	public static ConfigDb GetConfigDbByMoreUrl(Context context, String url) {
		UnityApplication application = (UnityApplication) context
				.getApplicationContext();
		// Exact match on the stored URL; the newest matching row is returned, or null when none
		// matches.
		Query query = application.getDaoSession().getConfigDbDao()
				.queryBuilder().where(ConfigDbDao.Properties.MMoreUrl.eq(url))
				.orderDesc(ConfigDbDao.Properties.Id).build();
		if (query.list() == null || query.list().size() == 0) {
			return null;
		} else {
			return (ConfigDb) query.list().get(0);
		}
	}

	/**
	 * Hands out a package's credit only once: the first call sets getted to true, saves the row
	 * and returns its credit; later calls, an unknown package or any exception return 0. Example:
	 * a row with credit 50 gives 50, then 0 on the next call.
	 */
	public static int GetCredit(Context context, String pack) {
		int credit = 0;
		try {
			CreditDb credittDb = GetCreditDb(context, pack);
			if (credittDb != null && !credittDb.getGetted()) {
				credittDb.setGetted(true);
				credit = credittDb.getCredit();
				SaveCreditDb(context, credittDb);
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		return credit;
	}

	/**
	 * Newest credit row for the package, or null when the package has none.
	 */
	private static CreditDb GetCreditDb(Context context, String pack) {

		UnityApplication application = (UnityApplication) context
				.getApplicationContext();

		Query query = application.getDaoSession().getCreditDbDao()
				.queryBuilder().where(CreditDbDao.Properties.Packname.eq(pack))
				.orderDesc(CreditDbDao.Properties.Id).build();
		if (query.list() == null || query.list().size() == 0) {
			return null;
		} else {
			return (CreditDb) query.list().get(0);
		}
	}

	public static int GetCrossVersion(Context context) {
		UnityApplication application = (UnityApplication) context
				.getApplicationContext();

		List<CrossVersionDb> list = application.getDaoSession()
				.getCrossVersionDbDao().queryBuilder()
				.orderDesc(CrossVersionDbDao.Properties.Id).build()
				.list();
		// With no row stored, the version defaults to 1.
		if (list.size() > 0) {
			CrossVersionDb crossVersionDb = list.get(0);
			return crossVersionDb.getVersion();
		} else {
			return 1;
		}
	}

	public static String GetMoreUrl(Context context) {
		UnityApplication application = (UnityApplication) context
				.getApplicationContext();
		// Returns the URL of the highest-id config row, or null when the table is empty.
		Query query = application.getDaoSession().getConfigDbDao()
				.queryBuilder().orderDesc(ConfigDbDao.Properties.Id).build();
		if (query.list() == null || query.list().size() == 0) {
			return null;
		} else {
			ConfigDb configDb = (ConfigDb) query.list().get(0);
			return configDb.getMMoreUrl();
		}
	}

	public static RateDb GetRateDb(Context context) {
		UnityApplication application = (UnityApplication) context
				.getApplicationContext();

		// Newest rate row, or null before InitDBs has seeded one.
		Query query = application.getDaoSession().getRateDbDao().queryBuilder()
				.orderDesc(RateDbDao.Properties.Id).build();

		if (query.list() == null || query.list().size() == 0) {
			return null;
		} else {
			return (RateDb) query.list().get(0);
		}
	}

	public static void InitDBs(Context context) {

		UnityApplication application = (UnityApplication) context
				.getApplicationContext();
		Query query = application.getDaoSession().getRateDbDao().queryBuilder()
				.orderDesc(RateDbDao.Properties.Id).build();
		// Seeds a default rate row when none exists: not yet rated, minimum star 4 and zero quit
		// times.
		if (query == null || query.list().size() == 0) {
			RateDb rateDb = new RateDb();
			rateDb.setMIsRated(false);
			rateDb.setMMinStar(4);
			rateDb.setMQuitTimes(0);
			application.getDaoSession().getRateDbDao().insert(rateDb);
		}

		List<CreditDb> list = null;
		// A failing query, such as one on a missing table, is swallowed and leaves list null,
		// which leads to the table being created below.
		try {
			list = application.getDaoSession().getCreditDbDao().queryBuilder()
					.orderDesc(CreditDbDao.Properties.Id).build().list();
		} catch (Exception e) {
		}
		if (list == null || list.size() == 0) {
			// The true argument asks greenDAO to create the table only if it does not exist, so an
			// existing but empty table is left as it is.
			CreditDbDao.createTable(application.GetDb(), true);
		}

	}

	/**
	 * Returns one ad, or null when none qualifies. With isEc set, it first draws among ads marked
	 * isEc, shown at most 3 times and not clicked; such a pick is returned without counting the
	 * showing. Otherwise it keeps ads whose package is not installed and draws from the forced
	 * ones if any, else from those never shown, else from all of them. The chosen ad's showTimes
	 * goes up by one and is saved. adweight and showTimes must be non-null, since they are
	 * unboxed.
	 */
	public static AdsDb PickOneAds(Context context, boolean isEc) {
		List<AdsDb> listAds = GetAdsDbs(context);
		int sum = 0;
		List<AdsDb> listPicked = new ArrayList<AdsDb>();
		List<AdsDb> listZeroTimesAds = new ArrayList<AdsDb>();
		List<AdsDb> listForceAds = new ArrayList<AdsDb>();

		AdsDb resultAdsDb = null;
		// ec广告
		if (isEc) {
			List<AdsDb> list = new ArrayList<AdsDb>();
			int sumAdweight = 0;
			for (int i = 0; i < listAds.size(); i++) {
				AdsDb adsDb = listAds.get(i);
				if (adsDb.getIsEc() && adsDb.getShowTimes() <= 3
						&& !adsDb.getIsClicked()) {
					sumAdweight += adsDb.getAdweight();
					list.add(adsDb);
				}
			}
			Random random = new Random();
			// Weighted draw: the first ad whose running weight total reaches d times the total
			// wins. Example: weights 2, 3 and 5 (total 10) with d = 0.45 give a threshold of 4.5;
			// the totals run 2, then 5, so the second ad is picked. If every weight is 0, the
			// threshold is 0 and the first ad wins; an empty list picks nothing.
			double d = random.nextDouble();
			int sumToNow = 0;
			// 必须考虑到最后一个的情况
			for (int i = 0; i < list.size(); i++) {
				sumToNow += list.get(i).getAdweight();
				if (sumToNow >= d * sumAdweight) {
					resultAdsDb = list.get(i);
					break;
				}
			}

			if (resultAdsDb != null) {
				return resultAdsDb;
			}
		}
		// 广告全部没拿到
		if (listAds.size() > 0) {

			// An exception from the install check is printed and that ad is left out.
			for (int i = 0; i < listAds.size(); i++) {
				AdsDb adsDb = listAds.get(i);
				try {
					if (!SDKUtil.IsPackInstalled(context, adsDb.getPackName())) {
						// 未安装
						listPicked.add(adsDb);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			for (int i = 0; i < listPicked.size(); i++) {
				AdsDb adsDb = listPicked.get(i);
				// showtimes为0
				if (adsDb.getShowTimes() == 0) {
					listZeroTimesAds.add(adsDb);
				}
				// Isforce的广告
				if (adsDb.getIsForce()) {
					listForceAds.add(adsDb);
				}
			}

			List<AdsDb> tempAdsDbs = null;
			if (listZeroTimesAds.size() > 0) {
				tempAdsDbs = listZeroTimesAds;

			} else {
				tempAdsDbs = listPicked;
			}
			// Forced ads override the zero-show group, so the priority is forced, then never
			// shown, then all uninstalled ads.
			if (listForceAds.size() > 0) {
				tempAdsDbs = listForceAds;
			}
			if (tempAdsDbs != null) {
				// The weights are summed over the group drawn from.
				for (AdsDb adsDb : tempAdsDbs) {
					sum += adsDb.getAdweight();
				}
				// A single candidate is taken without a draw.
				if (tempAdsDbs.size() == 1) {
					resultAdsDb = tempAdsDbs.get(0);
				} else {
					Random random = new Random();
					double d = random.nextDouble();
					int sumToNow = 0;
					// 必须考虑到最后一个的情况
					for (int i = 0; i < tempAdsDbs.size(); i++) {
						sumToNow += tempAdsDbs.get(i).getAdweight();
						if (sumToNow >= d * sum) {
							resultAdsDb = tempAdsDbs.get(i);
							break;
						}
					}
				}
			}
			if (resultAdsDb != null) {
				resultAdsDb.setShowTimes(resultAdsDb.getShowTimes() + 1);
				SaveAdsDb(context, resultAdsDb);
			}
		}

		return resultAdsDb;
	}

	public static void SaveAdsDb(Context context, AdsDb adsdb) {
		// A null id means the row was never stored, so it is inserted; otherwise the existing row
		// is updated by its id.
		if (adsdb.getId() == null) {
			UnityApplication application = (UnityApplication) context
					.getApplicationContext();
			application.getDaoSession().getAdsDbDao().insert(adsdb);

		} else {
			UnityApplication application = (UnityApplication) context
					.getApplicationContext();
			application.getDaoSession().getAdsDbDao().update(adsdb);
		}
	}

	/**
	 * Creates an unclaimed credit row only if the package has none; an existing row keeps its old
	 * credit and getted flag, and any exception is ignored.
	 */
	public static void SaveCredit(Context context, String pack, int credit) {
		try {

			CreditDb cDb = GetCreditDb(context, pack);
			if (cDb == null) {
				CreditDb creditDb = new CreditDb();
				creditDb.setCredit(credit);
				creditDb.setGetted(false);
				creditDb.setPackname(pack);
				SaveCreditDb(context, creditDb);
			}
		} catch (Exception e) {
		}
	}

	public static void SaveCreditDb(Context context, CreditDb e) {

		// Same insert-or-update rule as SaveAdsDb, keyed on a null id.
		if (e.getId() == null) {
			UnityApplication application = (UnityApplication) context
					.getApplicationContext();
			application.getDaoSession().getCreditDbDao().insert(e);
		} else {
			UnityApplication application = (UnityApplication) context
					.getApplicationContext();
			application.getDaoSession().getCreditDbDao().update(e);

		}
	}

	public static void SaveMore(Context context, String url) {

		// An exact URL match is written back unchanged through update; otherwise a new row is
		// built.
		ConfigDb configDb = GetConfigDbByMoreUrl(context, url);
		if (configDb == null) {
			// 没有更多的地址就只需要url就可以
			configDb = new ConfigDb();
			configDb.setMMoreUrl(url);
			// A new URL is always written to row 1, replacing the URL stored before.
			configDb.setId(1L);
			UnityApplication application = (UnityApplication) context
					.getApplicationContext();
			application.getDaoSession().getConfigDbDao().insertOrReplace(configDb);
		} else {
			configDb.setMMoreUrl(url);
			UnityApplication application = (UnityApplication) context
					.getApplicationContext();
			application.getDaoSession().getConfigDbDao().update(configDb);
		}
	}

	public static void SaveRateDb(Context context, RateDb rateDb) {
		// Same insert-or-update rule as SaveAdsDb, keyed on a null id.
		if (rateDb.getId() == null) {
			UnityApplication application = (UnityApplication) context
					.getApplicationContext();
			application.getDaoSession().getRateDbDao().insert(rateDb);
		} else {
			UnityApplication application = (UnityApplication) context
					.getApplicationContext();
			application.getDaoSession().getRateDbDao().update(rateDb);
		}
	}

	public static void SetCrossVersion(Context context, int version) {
		UnityApplication application = (UnityApplication) context
				.getApplicationContext();

		// Updates the newest cross-version row; with no row stored, get(0) throws
		// IndexOutOfBoundsException, so a row must exist first.
		CrossVersionDb db = application.getDaoSession()
				.getCrossVersionDbDao().queryBuilder()
				.orderDesc(CrossVersionDbDao.Properties.Id).build()
				.list().get(0);
		db.setVersion(version);
		application.getDaoSession().getCrossVersionDbDao().update(db);
	}

}
