/*
 * Keeps a local cache of advertisements and their trigger statistics through
 * AdvertisementDBAdapter and syncs it with the account service. updateAdList fetches the list.
 * When the list is not empty, saveAdvertisements clears the table, refills it in a background task
 * and saves the update time. updateAdImage downloads each cached ad's image into the external
 * files directory under a name from formatUrl. updateAd picks one ad of a given type for display.
 * addAdStatisticsNum records business-ad triggers, which uploadAdStat later sends and deletes on
 * success. Helpers that open an adapter close it before they return, except saveAdvertisements,
 * which closes it after the background insert.
 */
package com.loopeer.android.apps.freecall.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.laputapp.http.BaseHttpCallback;
import com.laputapp.http.Response;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.service.AccountService;
import com.loopeer.android.apps.freecall.database.AdvertisementDBAdapter;
import com.loopeer.android.apps.freecall.model.Account;
import com.loopeer.android.apps.freecall.model.Advertisement;
import com.loopeer.android.apps.freecall.model.AdvertisementStatistics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import retrofit.RetrofitError;

public class AdUtils {

    /**
     * Preference key for the epoch-millisecond time of the last completed ad-list save.
     */
    public final static String KEY_AD_LIST_UPDATE_DATE = "key_ad_list_update_date";
    /**
     * Preference key for the epoch-millisecond time of the last successful statistics upload.
     */
    public final static String KEY_AD_STAT_UPLOAD_DATE = "key_ad_stat_upload_date";
    /**
     * Subdirectory, temp/image, of the app's external files directory that holds downloaded ad
     * images.
     */
    public final static String AD_IMAGE_TEMP_DIRECTORY = "temp" + File.separator + "image";

    public static void updateAdList(final Context context) {

        Account account = AccountUtils.getCurrentAccount();
        AccountService accountService = ServiceUtils.getApiService().accountService();
        // With no current account, the request still goes out with a null id and token.
        accountService.getAdList(account == null ? null : account.id, account == null ? null : account.token
                , new BaseHttpCallback<List<Advertisement>>() {

                    @Override
                    public void success(Response<List<Advertisement>> listResponse, retrofit.client.Response response) {
                        super.success(listResponse, response);
                        List<Advertisement> advertisements = listResponse.mData;
                        // An empty list leaves the current cache alone, because saving would first
                        // clear the table.
                        if (advertisements.size() > 0) {
                            saveAdvertisements(context, advertisements);
                        }
                    }
                });
    }

    public static void clearAdStatistics(Context context) {
        AdvertisementDBAdapter advertisementDBAdapter = new AdvertisementDBAdapter(context);
        advertisementDBAdapter.clearAdvertisementStatistics();
        advertisementDBAdapter.close();
    }

    public static void clearAd(Context context) {
        AdvertisementDBAdapter advertisementDBAdapter = new AdvertisementDBAdapter(context);
        advertisementDBAdapter.clearAdvertisement();
        advertisementDBAdapter.close();
    }

    /**
     * Makes a weighted pick among business ads. Each ad's amount, with null counted as 0, is a
     * weight for getAmount, which draws one amount value. The database is then asked for ads of
     * this type with that amount, and one is chosen at random. If the draw is 0 or no row matches,
     * a random ad from advLists is used instead. For example, amounts 5, 3 and 2 draw 5 half the
     * time.
     */
    private static Advertisement getAdvertisement(Context context,
                                                  ArrayList<Advertisement> advLists, Advertisement.Type type, AdvertisementDBAdapter advertisementDBAdapter) {
        List<Integer> nums = new ArrayList<>();
        for (Advertisement adv : advLists) {
            // A non-numeric amount makes Integer.parseInt throw NumberFormatException.
            nums.add(Integer.parseInt(adv.amount == null ? "0" : adv.amount));
        }
        int randomAmount = getAmount(nums);
        List<Advertisement> finalAdvLists = advertisementDBAdapter
                .queryAdvertisementFromAmount(type, String.valueOf(randomAmount));
        Random random = new Random();
        Advertisement advertisement;
        if (randomAmount != 0 && finalAdvLists.size() != 0) {
            int index = random.nextInt(finalAdvLists.size());
            advertisement = finalAdvLists.get(index);
        } else {
            // advLists is never empty here, because each caller checks its size before calling.
            int index = random.nextInt(advLists.size());
            advertisement = advLists.get(index);
        }
        return advertisement;
    }

    /**
     * The full list is read and the adapter closed before any download starts. Each downloadAd
     * runs as its own AsyncTask and skips images already on disk.
     */
    public static void updateAdImage(Context context) {
        AdvertisementDBAdapter advertisementDBAdapter = new AdvertisementDBAdapter(context);
        ArrayList<Advertisement> advLists = advertisementDBAdapter.queryAllAdvertisement();
        advertisementDBAdapter.close();
        for (Advertisement adv : advLists) {
            downloadAd(context, adv.image);
        }
    }

    /**
     * Weighted draw: each value is returned with a chance proportional to itself. Example: [5, 3,
     * 2] sums to 10 and the draw falls in 0..9. Then 0–4 gives 5, 5–7 gives 3, and 8–9 gives 2.
     * Returns 0 for an empty list or a zero sum. A negative sum makes nextInt throw.
     */
    public static int getAmount(List<Integer> nums) {
        Integer[] arrays = nums.toArray(new Integer[nums.size()]);
        // Sorting from largest to smallest fixes which value owns each range: [2, 5, 3] becomes
        // [5, 3, 2]. Only the copied array is reordered, and nums keeps its order.
        sort(arrays);
        int draw = 0;
        int bound = 0;
        Random random = new Random();
        int amount = 0;
        // A zero sum skips the draw and leaves amount at 0.
        if (sum(arrays) != 0) {
            draw = random.nextInt(sum(arrays));
            for (int i : arrays) {
                bound += i;
                if (draw < bound) {
                    amount = i;
                    break;
                }
            }
        }
        return amount;
    }

    /**
     * Sorts in place, largest first. Each position i is swapped with every later value larger than
     * it. For [2, 5, 3], i=0 swaps with 5 to give [5, 2, 3], then i=1 swaps 2 with 3 to give [5,
     * 3, 2].
     */
    public static void sort(Integer[] arrays) {
        int temp = 0;
        int size = arrays.length;
        for (int i = 0; i < size - 1; i++) {
            for (int j = i + 1; j < size; j++) {
                if (arrays[i] < arrays[j]) {
                    temp = arrays[i];
                    arrays[i] = arrays[j];
                    arrays[j] = temp;
                }
            }
        }
    }

    /**
     * Each element is unboxed, so a null element throws NullPointerException.
     */
    public static int sum(Integer[] arrays) {
        int sumNum = 0;
        for (int i : arrays) {
            sumNum += i;
        }
        return sumNum;
    }

    /**
     * For the given type, all three categories are queried, and the first match in priority order
     * wins. That is the first NOTICE ad, else a weighted business pick when someone is logged in,
     * else the first PLATFORM ad. The result is null when none applies, for example when only
     * business ads exist and no one is logged in.
     */
    public static Advertisement updateAd(Context context, Advertisement.Type type) {

        AdvertisementDBAdapter advertisementDBAdapter = new AdvertisementDBAdapter(context);
        Advertisement advertisement = null;
        // The three cases differ only in the Type passed. A type outside START, POPUP and BANNER
        // returns null.
        switch (type) {
            case START:
                ArrayList<Advertisement> startNoticeList = advertisementDBAdapter.queryAdvertisement(
                        Advertisement.Category.NOTICE, Advertisement.Type.START);
                ArrayList<Advertisement> startBusinessList = advertisementDBAdapter
                        .queryAdvertisement(Advertisement.Category.BUSINESS, Advertisement.Type.START);
                ArrayList<Advertisement> startPlatformList = advertisementDBAdapter.queryAdvertisement(
                        Advertisement.Category.PLATFORM, Advertisement.Type.START);
                if (startNoticeList.size() > 0) {
                    advertisement = startNoticeList.get(0);
                } else if (startBusinessList.size() > 0 && AccountUtils.isLoggedIn()) {
                    advertisement = getAdvertisement(context, startBusinessList,
                            Advertisement.Type.START, advertisementDBAdapter);
                } else if (startPlatformList.size() > 0) {
                    advertisement = startPlatformList.get(0);
                }
                break;
            case POPUP:
                ArrayList<Advertisement> popupNoticeList = advertisementDBAdapter.queryAdvertisement(
                        Advertisement.Category.NOTICE, Advertisement.Type.POPUP);
                ArrayList<Advertisement> popUpBusinessList = advertisementDBAdapter
                        .queryAdvertisement(Advertisement.Category.BUSINESS, Advertisement.Type.POPUP);
                ArrayList<Advertisement> popupPlatformList = advertisementDBAdapter.queryAdvertisement(
                        Advertisement.Category.PLATFORM, Advertisement.Type.POPUP);
                if (popupNoticeList.size() > 0) {
                    advertisement = popupNoticeList.get(0);
                } else if (popUpBusinessList.size() > 0 && AccountUtils.isLoggedIn()) {
                    advertisement = getAdvertisement(context, popUpBusinessList,
                            Advertisement.Type.POPUP, advertisementDBAdapter);
                } else if (popupPlatformList.size() > 0) {
                    advertisement = popupPlatformList.get(0);
                }
                break;
            case BANNER:
                ArrayList<Advertisement> bannerNoticeList = advertisementDBAdapter.queryAdvertisement(
                        Advertisement.Category.NOTICE, Advertisement.Type.BANNER);
                ArrayList<Advertisement> bannerBusinessList = advertisementDBAdapter
                        .queryAdvertisement(Advertisement.Category.BUSINESS, Advertisement.Type.BANNER);
                ArrayList<Advertisement> bannerPlatformList = advertisementDBAdapter
                        .queryAdvertisement(Advertisement.Category.PLATFORM, Advertisement.Type.BANNER);
                if (bannerNoticeList.size() > 0) {
                    advertisement = bannerNoticeList.get(0);
                } else if (bannerBusinessList.size() > 0 && AccountUtils.isLoggedIn()) {
                    advertisement = getAdvertisement(context, bannerBusinessList,
                            Advertisement.Type.BANNER, advertisementDBAdapter);
                } else if (bannerPlatformList.size() > 0) {
                    advertisement = bannerPlatformList.get(0);
                }
                break;
        }
        // The adapter is closed only here, after getAdvertisement has used it for its amount
        // query.
        advertisementDBAdapter.close();
        return advertisement;
    }

    public static void saveAdvertisements(final Context context, final List<Advertisement> advertisements) {
        final AdvertisementDBAdapter dbAdapter = new AdvertisementDBAdapter(context);
        // The clear runs on the calling thread and the insert on the background thread, so a read
        // between them finds an empty table.
        dbAdapter.clearAdvertisement();
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // The list must be an ArrayList at runtime, or this cast throws
                // ClassCastException.
                dbAdapter.addAdvertisement((ArrayList<Advertisement>) advertisements);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // onPostExecute runs on the main thread after the insert. Only then is the adapter
                // closed and the update time saved.
                dbAdapter.close();
                PropertiesUtils.set(context, KEY_AD_LIST_UPDATE_DATE, String
                        .valueOf(new Date().getTime()));
            }
        }.execute();
    }

    public static String getAdPath(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, and then getPath
        // throws NullPointerException.
        return context.getExternalFilesDir(AD_IMAGE_TEMP_DIRECTORY).getPath();
    }

    public static void addAdStatisticsNum(Context context, Advertisement advertisement,
                                          AdvertisementStatistics.TriggerType triggerType) {
        // Only BUSINESS ads are counted. Each trigger is stored with the ad id, trigger type and
        // current epoch milliseconds, ready for uploadAdStat.
        if (advertisement.category == Advertisement.Category.BUSINESS) {
            AdvertisementDBAdapter dbAdapter = new AdvertisementDBAdapter(context);
            AdvertisementStatistics advertisementStatistics = new AdvertisementStatistics();
            advertisementStatistics.id = advertisement.id;
            advertisementStatistics.triggerType = triggerType;
            advertisementStatistics.triggerTime = String.valueOf(System.currentTimeMillis());
            dbAdapter.replaceAdvertisementStatistics(advertisementStatistics);
            dbAdapter.close();
        }
    }

    public static List<Advertisement> getAds(Context context) {
        AdvertisementDBAdapter dbAdapter = new AdvertisementDBAdapter(context);
        List<Advertisement> advertisements = dbAdapter.queryAllAdvertisement();
        dbAdapter.close();
        return advertisements;
    }

    public static List<AdvertisementStatistics> getAdStatisticsList(Context context) {
        AdvertisementDBAdapter dbAdapter = new AdvertisementDBAdapter(context);
        List<AdvertisementStatistics> advertisementStatisticsList =
                dbAdapter.queryAllAdvertisementStatistics();
        dbAdapter.close();
        return advertisementStatisticsList;
    }

    /**
     * The cache file is named by formatUrl(adUrl), so the same URL always maps to the same file.
     * An existing file skips the network entirely.
     */
    public static void downloadAd(final Context context, final String adUrl) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                File imageCacheFile = new File(getAdPath(context)
                        + File.separator
                        + formatUrl(adUrl));
                if (!imageCacheFile.exists()) {

                    HttpURLConnection connection = null;
                    InputStream is = null;
                    OutputStream os = null;
                    try {
                        URL url = new URL(adUrl);
                        connection = (HttpURLConnection) url.openConnection();
                        connection.connect();
                        // Only an HTTP 200 response is written to disk.
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            is = connection.getInputStream();
                            os = new FileOutputStream(imageCacheFile);

                            byte[] buffer = new byte[4096];
                            int len;
                            while ((len = is.read(buffer)) != -1) {
                                os.write(buffer, 0, len);
                            }
                        }
                    } catch (Exception ignored) {
                        // A partly written file would pass the exists check above, so it is deleted.
                        imageCacheFile.delete();
                    } finally {
                        // Each stream is closed in its own try, so a failed close does not skip
                        // the others. The connection is released last.
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException ignored) {
                            }
                        }

                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException ignored) {
                            }
                        }

                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
                return null;
            }
        }.execute();
    }

    public static void clear(Context context) {
        // listFiles returns null when the directory is missing or unreadable, and then nothing is
        // deleted.
        File[] files = new File(getAdPath(context)).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static String formatUrl(String url) {
        // The file name is the decimal String.hashCode of the URL and may be negative, such as
        // -1234. A null or empty URL becomes the literal NULL.
        return String.valueOf(TextUtils.isEmpty(url) ? "NULL" : url.hashCode());
    }

    /**
     * Runs only when someone is logged in. The background task reads every stored statistic and
     * builds three parallel lists: ids, formatted trigger times and trigger types. It also tracks
     * the largest rowId, which the success callback passes to deleteAdvertisementStatistics.
     */
    public static void uploadAdStat(final Context context) {
        if (AccountUtils.isLoggedIn()) {
            final AccountService accountService = ServiceUtils.getApiService().accountService();
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {

                    List<AdvertisementStatistics> advertisementStatisticsList
                            = getAdStatisticsList(context);
                    AccountService.AdStatParams adStatParams = new AccountService.AdStatParams();
                    ArrayList<String> ids = new ArrayList<>();
                    ArrayList<String> times = new ArrayList<>();
                    ArrayList<String> adModes = new ArrayList<>();
                    // rowId starts at 0, so an empty table still sends empty lists, with lastRowId
                    // 0.
                    long rowId = 0;
                    for (AdvertisementStatistics statistics : advertisementStatisticsList) {
                        ids.add(statistics.id);
                        times.add(DateUtil
                                .formatTime(Long.parseLong(statistics.triggerTime)));
                        adModes.add(statistics.triggerType.toString());
                        rowId = Math.max(rowId, statistics.rowId);
                    }
                    // A final copy is kept so the anonymous callback can capture it.
                    final long lastRowId = rowId;

                    adStatParams.accountId = AccountUtils.getCurrentAccountId();
                    adStatParams.token = AccountUtils.getAccountToken();
                    adStatParams.ids = ids;
                    adStatParams.countTimes = times;
                    adStatParams.adModes = adModes;
                    accountService.uploadAdvertStat(adStatParams, new BaseHttpCallback<String>() {
                        @Override
                        public void success(Response<String> stringResponse, retrofit.client.Response response) {
                            super.success(stringResponse, response);
                            // The sent stats are deleted and the upload date saved only when the
                            // server reports success. Otherwise they stay for a later upload, as do
                            // triggers recorded after the read.
                            if (stringResponse.isSuccessed()) {
                                PropertiesUtils.set(context, KEY_AD_STAT_UPLOAD_DATE, String
                                        .valueOf(new Date().getTime()));
                                AdvertisementDBAdapter dbAdapter = new AdvertisementDBAdapter(context);
                                dbAdapter.deleteAdvertisementStatistics(lastRowId);
                                dbAdapter.close();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            super.failure(error);
                        }
                    });

                    return null;
                }
            }.execute();
        }

    }
}
