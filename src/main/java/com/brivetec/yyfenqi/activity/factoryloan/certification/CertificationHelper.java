/*
 * Static helpers shared by the certification pages: dialog and QR-code utilities, a phone-number
 * check, status-based page routing and a lazily loaded province/city/county table. Pages register
 * themselves in activities through addActivity, and finishAllActivities later closes all of their
 * hosting activities at once. handleCertificationStatus and submitAndNotify call
 * CertificationService and act only inside its success callback. The region table is parsed from
 * the city.json asset on the single-thread executor. getCityData returns null until that load has
 * filled cityData, so callers must ask again later.
 */
package com.brivetec.yyfenqi.activity.factoryloan.certification;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renbera.http.error.ApiException;
import com.renbera.ui.helper.QrCodeHelper;
import com.renbera.ui.helper.UiHelper;
import com.renbera.ui.view.CustomDialog;
import com.brivetec.yyfenqi.activity.factoryloan.CompletePersonalInfoFragment;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.CityBean;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.CountyBean;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.ProvinceBean;
import com.brivetec.yyfenqi.activity.factoryloan.bluecollar.BluecollarJobFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.zxing.activity.CaptureActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class CertificationHelper {
    /**
     * Anchored eleven-digit pattern: a 1, then one of the listed second/third digit pairs, then
     * eight digits. For example, 13812345678 matches, while 14612345678 fails because a 4 may only
     * be followed by 5 or 7.
     */
    private static final Pattern phonePattern = Pattern.compile("^1(3[0-9]|4[57]|5[0-35-9]|8[0-9]|7[0-9])\\d{8}$");
    /**
     * Fragments registered by addActivity. The list is shared across the process and is emptied
     * only by finishAllActivities.
     */
    public static List<BaseFragment> activities = new ArrayList<>();

    /**
     * Parallel lists filled in the same order: cities.get(i) belongs to provinces.get(i), and
     * counties.get(i).get(j) belongs to cities.get(i).get(j).
     */
    private static List<ProvinceBean> provinces = new ArrayList<>();
    private static List<List<CityBean>> cities = new ArrayList<>();
    private static List<List<List<CountyBean>>> counties = new ArrayList<>();
    /**
     * Holds provinces, cities and counties at indices 0, 1 and 2 once loading finishes, and is
     * empty before that. It also serves as the lock between getCityData and CityDataLoader.
     */
    private static List<List> cityData = new ArrayList<>();

    /**
     * One worker thread, so queued CityDataLoader tasks run one after another, and a later task
     * finds cityData already filled.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Shows an empty AlertDialog with a transparent window, replaces its content with the inflated
     * layout, and returns the dialog already showing.
     */
    public static Dialog showLayoutDialog(Context context, int layoutId) {
        Dialog dialog = new AlertDialog.Builder(context).create();
        //设置window的背景，不能是布局中的背景
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // show() must come before setContentView because AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier.
        dialog.show();
        View view = LayoutInflater.from(context).inflate(layoutId, null);

        dialog.setContentView(view);
        return dialog;
    }


    /**
     * Reads a text asset and returns its lines joined with the line breaks dropped, so lines a and
     * b give ab. Any failure, such as a missing asset, yields an empty string.
     */
    public static String readAssetText(Context context, String fileNmae) {
        String Result = "";
        BufferedReader bufReader = null;
        try
        {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileNmae));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuffer sb = new StringBuffer();
            while((line = bufReader.readLine()) != null)
                sb.append(line);
            return sb.toString();
        }
        catch (Exception e) {e.printStackTrace();}
        finally {
            // The reader is closed here on both the success path and the failure path; errors on
            // close are only logged.
            if (bufReader != null) {
                try { bufReader.close(); } catch (Exception e) { e.printStackTrace(); }
            }
        }
        return Result;
    }

    /**
     * Encodes url as a QR bitmap the size of the screen and returns it as a Base64 data URI, or an
     * empty string if any step throws.
     */
    public static String createQrCodeDataUri(String url) {
        String dataUri = "";
        try {
            // 生成二维码
            int qrHeight = UiHelper.getScreenHeight();
            int qrWidth = UiHelper.getScreenWidth();
            Bitmap bitmap = QrCodeHelper.createBitmap(url, QrCodeHelper.encode(url), qrWidth, qrHeight);
            /*将bitmap转换成流*/
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 100 means no compression, the lower you go, the stronger the compression
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            baos.flush();
            baos.close();
            byte[] bitmapBytes = baos.toByteArray();
            // NO_WRAP keeps the Base64 text on one line, so the URI contains no line breaks.
            dataUri = "data:image/png;base64," + Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataUri;
    }

    /**
     * Same encoding as createQrCodeDataUri, applied to a bitmap the caller already has: JPEG at
     * quality 90, Base64 without line breaks, and an empty string on failure.
     */
    public static String bitmapToDataUri(Bitmap bitmap) {
        String dataUri = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 100 means no compression, the lower you go, the stronger the compression
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            baos.flush();
            baos.close();
            byte[] bitmapBytes = baos.toByteArray();
            dataUri = "data:image/png;base64," + Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataUri;
    }

    /**
     * Submits params through CertificationService and calls callback.onDone only on success. On
     * error the callback is never called, and false is returned to the service.
     */
    public static void submitAndNotify(final Navigator navigator, String params, final CertificationCallback callback) {
        CertificationService.submitInfo(navigator, params, new DataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onDone();
            }
            @Override
            public boolean onError(ApiException e) {
                return false;
            }
        });
    }

    public static boolean isValidPhone(String phone) {
         // Null or empty input is rejected before matching. Because the pattern is anchored with ^
         // and $, find() accepts only a whole-string match.
         return !TextUtils.isEmpty(phone) && phonePattern.matcher(phone).find();
    }


    /**
     * There is no duplicate check, so adding the same fragment twice stores it twice.
     */
    public static void addActivity(BaseFragment fragment) {
        activities.add(fragment);
    }

    /**
     * Asks the user to confirm msg; "确认" closes the dialog and calls callback.onDone, "取消" only
     * closes it.
     */
    public static void showConfirmDialog(BaseFragment page, String msg, final CertificationCallback callback) {
        CustomDialog.Builder builder = new CustomDialog.Builder(page.getActivity());
        builder.setMessage(msg);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callback.onDone();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.createConfirmDialog().show();
    }

    /**
     * Finishes the hosting activity of each registered fragment, skipping null entries and
     * fragments no longer attached. It then empties the list so the fragments are no longer held.
     */
    public static void finishAllActivities() {
        for (BaseFragment fragment : activities) {
            if (fragment != null && fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
        }
        activities.clear();
    }

    /**
     * Queries the current status and opens the page for it, finishing the current activity in most
     * branches. Statuses not listed below, and errors, leave the user on the current page.
     */
    public static void handleCertificationStatus(final Navigator navigator) {
        CertificationService.queryCertificationStatus(true, navigator, new DataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                int certificationStatus = jsonObject.getInteger("status");
                switch (certificationStatus) {
                    // Statuses 0 and 9 go to BluecollarJobFragment.
                    case 9:
                    case 0:
                        navigator.startPage(BluecollarJobFragment.class);
                        navigator.getCurrentActivity().finish();
                        break;
                    case 1:
                    case 2:
                    case 6:
                        // The status is passed under the "result" key, which
                        // CertificationResultFragment reads from its intent to choose its layout.
                        HashMap<String, Serializable> param = new HashMap<>();
                        param.put("result", certificationStatus);
                        navigator.startPageWithParams(CertificationResultFragment.class, param);
                        navigator.getCurrentActivity().finish();
                        break;

                    case 4:
                        // Status 4 opens the scanner with request code 1001, the same value
                        // CertificationResultFragment uses for its scans.
                        Intent intent = new Intent(navigator.getCurrentActivity(), CaptureActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        navigator.getCurrentActivity().startActivityForResult(intent, 1001);
                        // The current activity stays open only when the current page is
                        // QuqianIntroFragment; from any other page it is finished.
                        if (!QuqianIntroFragment.class.getSimpleName().equals(navigator.getServiceHub().getPageName())) {
                            navigator.getCurrentActivity().finish();
                        }
                        break;
                    case 12:
                        navigator.startPage(CompletePersonalInfoFragment.class);
                        navigator.getCurrentActivity().finish();
                        break;

                    // These statuses, like 1, 2 and 6 above and 11 below, all open
                    // CertificationResultFragment with the status as its result.
                    case 3:
                    case 5:
                    case 10:
                    case 14:
                        HashMap<String, Serializable> p = new HashMap<>();
                        p.put("result", certificationStatus);
                        navigator.startPageWithParams(CertificationResultFragment.class, p);
                        navigator.getCurrentActivity().finish();
                        break;
                    case 11:
                        HashMap<String, Serializable> pp = new HashMap<>();
                        pp.put("result", certificationStatus);
                        navigator.startPageWithParams(CertificationResultFragment.class, pp);
                        navigator.getCurrentActivity().finish();

                        break;
                    default:
                        break;
                }
            }
            @Override
            public boolean onError(ApiException e) {
                return false;
            }
        });
    }

    /**
     * Returns the cached three-level list once loaded. Otherwise it queues a CityDataLoader and
     * returns null, so the first call always gets null and callers must retry. Each call made
     * while the data is still empty queues another loader, and each extra loader skips its work
     * once the first one has filled cityData.
     */
    public static List<List> getCityData(Navigator activity) {
        synchronized (cityData) {
            if (cityData.size() == 0) {
                executor.submit(new CityDataLoader(activity));
            } else {
                return cityData;
            }
        }
        return null;
    }

    /**
     * Parses the region table from city.json on the executor thread.
     */
    private static class CityDataLoader implements Runnable {
        Navigator activity;
        private CityDataLoader(Navigator activity) {
            this.activity = activity;
        }
        @Override
        public void run() {
            // Checked again here because several loaders may have been queued before the first one
            // finished.
            if (cityData.size() == 0) {

                // Each array element is a province whose sub list holds its cities, and each
                // city's sub list holds its counties.
                JSONArray result = JSON.parseArray(readAssetText(activity.getCurrentActivity(), "city.json"));
                for (int i = 0; i < result.size(); i++) {
                    ProvinceBean bean = JSON.parseObject(result.get(i).toString(), ProvinceBean.class);
                    List<CityBean> beans = bean.getSub();
                    List<List<CountyBean>> countyLists = new ArrayList<>();
                    for (int j = 0; j < beans.size(); j++) {
                        countyLists.add(beans.get(j).getSub());
                    }
                    counties.add(countyLists);
                    cities.add(beans);
                    provinces.add(bean);
                }
                // The three lists are published together under the lock, so getCityData sees
                // either an empty cityData or all three entries.
                synchronized (cityData) {
                    cityData.add(provinces);
                    cityData.add(cities);
                    cityData.add(counties);
                }
            }
        }
    }

    /**
     * Same parsing as CityDataLoader, but on a new thread per call, with neither the emptiness
     * check nor the lock. Each call therefore appends another full set to the shared lists.
     */
    private static void loadCityData(final Navigator navigator) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("initDataList", "run: ");
                JSONArray result = JSON.parseArray(readAssetText(navigator.getCurrentActivity(), "city.json"));
                for (int i = 0; i < result.size(); i++) {
                    ProvinceBean bean = JSON.parseObject(result.get(i).toString(), ProvinceBean.class);
                    List<CityBean> beans = bean.getSub();
                    List<List<CountyBean>> countyLists = new ArrayList<>();
                    for (int j = 0; j < beans.size(); j++) {
                        countyLists.add(beans.get(j).getSub());
                    }
                    counties.add(countyLists);
                    cities.add(beans);
                    provinces.add(bean);
                }
                cityData.add(provinces);
                cityData.add(cities);
                cityData.add(counties);
            }
        }).start();
    }
}
