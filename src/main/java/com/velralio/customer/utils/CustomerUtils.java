/*
 * Static helpers shared by the customer screens: dp/px/sp conversion, lenient parsing of loosely
 * typed values into numbers, formatting of dates, amounts and prices, and launching of web,
 * order-detail and dialer screens. Dates arrive in three string forms: "/Date(millis+0800)/" as
 * built by toJSONDate, "yyyy-MM-dd" text, and bare millisecond digits. formatJSONDate sends each
 * form to its matching formatter. File helpers store Java-serialized objects and read a push id
 * from a text file under the storage root chosen by getSDPath. buildRequestHeader, the channel-id
 * preferences and isElongHotel read the application context from Globals, so it must be available
 * first, and most failures are logged or swallowed and turned into a fallback value instead of
 * being thrown.
 */
package com.velralio.customer.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.dp.android.elong.Globals;
import com.dp.android.elong.IConfig;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.customer.R;
import com.velralio.customer.ActivityConfig;
import com.velralio.customer.entity.RequestHeader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

public class CustomerUtils
{

    public final static String ATTR_GROUP_ORDERNO = "gorderId";

    /**
     * Extra key under which gotoOrderDetailPage passes the hotel order number, as a long.
     */
    public final static String ATTR_ORDERNO = "OrderNo";

    /**
     * Order types compared with the orderType argument of gotoOrderDetailPage; only the hotel and
     * bus values have a branch there, so any other type opens nothing.
     */
    private static final int BUSINESSTYPE_HOTEL = 1;

    private static final int BUSINESSTYPE_AIRPORT = 2;

    private static final int BUSINESSTYPE_GROUPON = 3;

    private static final int BUSINESSTYPE_TRAIN = 4;

    private static final int BUSINESSTYPE_PHONE = 5;

    private static final int BUSINESSTYPE_WITHDRAW_DEPOSIT = 6;

    private static final int BUSINESSTYPE_BUS = 11;// 汽车票

    private static final int BUSINESSTYPE_GLOBALHOTEL = 12;// 国际酒店

    public static final String TAG = "CustomerUtils";

    /**
     * Package used as the target of the explicit intents built by getTrunkActivityIntent.
     */
    private static final String SYSTEM_PACKAGE = "com.dp.android.elong";

    /**
     * Currency codes and symbol read by getPriceString; the HKD code is matched exactly, while the
     * RMB code is matched after upper-casing the input.
     */
    public static final String CURRENCY_HKD = "HKD";

    public static final String CURRENCY_RMB = "RMB";

    public static final String PRICESYMBOL_HKD = "HK$";

    /** 不同像素下状态栏和底部虚拟按键栏高度 */
    public static final int HEIGHT_BOTTOM_BAR_MEIZU = 100;

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp(设备独立像素)
     */
    public static int px2dip(Context context, float pxValue) {
        // Uses the display density; adding 0.5 before the int cast rounds a non-negative result to
        // the nearest integer, e.g. 45px at density 2.0 gives 22.5 + 0.5 = 23.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp(设备独立像素) 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dipValue) {
        // Same rounding in the other direction: 10dp at density 1.5 gives 15 + 0.5 = 15.5, which
        // the cast turns into 15.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从像素为单位 转成为 sp（scalable pixel）缩放像素
     */
    public static int px2sp(Context context, float pxValue) {
        // scaledDensity, unlike density, includes the user's font-size setting, so the sp
        // conversions change when that setting changes.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp（scalable pixel）缩放像素 的单位 转成为 像素
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Null, whitespace-only text and the exact string "null" count as empty; "null".equals(obj)
     * compares against the object itself, so only a String equal to "null" matches, not " null "
     * or a non-String whose toString prints null.
     */
    public final static boolean isEmptyString(Object obj) {
        return ((obj == null) || "".equals(obj.toString().trim()) || "null".equals(obj));
    }

    /**
     * 触发消息webview,message为空，则WebView没有Title,否则使用message为webview的标题
     * 
     * @param context
     * @param url
     * @param message
     */
    public static void gotoWebViewMessage(Context context, String url, String message) {
        // An empty url, as judged by isEmptyString, makes the call a no-op with no screen started.
        if (!isEmptyString(url)) {
            Intent intent = new Intent(context, WebViewActivity.class);
            if (!isEmptyString(message)) {
                intent.putExtra("title", message);
            }
            else {
                // Without a message the web screen is told to hide its header instead of showing
                // an empty title.
                intent.putExtra("isNeedHead", false);
            }
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到订单详情页面
     * 
     * @param context
     * @param orderNo
     * @param orderType
     */
    public static void gotoOrderDetailPage(Context context, String orderNo, int orderType) {
        switch (orderType) {
            case BUSINESSTYPE_HOTEL:
                try {
                    // The intent is built through Mantis from the hotel detail screen's package
                    // and activity names; if they cannot be resolved the error is logged and
                    // nothing starts.
                    Intent intent = Mantis.getPluginIntent(context,
                            ActivityConfig.HotelOrderDetailsActivity.getPackageName(),
                            ActivityConfig.HotelOrderDetailsActivity.getActivityName());
                    // Long.parseLong throws NumberFormatException for a non-numeric orderNo, and
                    // only NameNotFoundException is caught here, so that error reaches the caller.
                    intent.putExtra(ATTR_ORDERNO, Long.parseLong(orderNo));
                    context.startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {
                    LogWriter.logException("PluginBaseActivity", -2, e);
                }
                break;
            case BUSINESSTYPE_BUS:
                try {
                    Intent intent = Mantis.getPluginMainIntent(context,
                            ActivityConfig.BusOrderDetailActivity.getPackageName(),
                            ActivityConfig.BusOrderDetailActivity.getActivityName());
                    // The bus detail screen receives the order number as a String under both
                    // "order_id" and "orderId", plus an entry flag and a "type" marker; any
                    // exception in this branch is only printed.
                    intent.putExtra("extra_orderlist_enter", 1);
                    intent.putExtra("order_id", orderNo);
                    intent.putExtra("orderId", orderNo);
                    intent.putExtra("type", "orderdetail");
                    context.startActivity(intent);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
        }
    }

    /**
     * @param context
     * @param tipID
     * @param center
     */
    public static void showToast(Context context, int tipID, boolean center) {
        // tipID is a string resource id; centring replaces the default toast position with the
        // screen centre at zero offsets.
        Toast toast = Toast.makeText(context, tipID, Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    public static boolean isNetworkAvaiable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the info is null, which is reported as unavailable.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isAvailable();
    }

    /**
     * 将一个对象存到文件中
     * 
     * @param filePath
     *            文件路径
     * @param saveObject
     *            要保存的对象
     */
    public final static void saveObject(String filePath, Object saveObject) {
        // FileOutputStream opened without append truncates an existing file, so each call replaces
        // the stored object; saveObject must be Serializable, or writeObject fails with an
        // IOException that is only logged.
        File file = new File(filePath);
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(saveObject);
        } catch (FileNotFoundException e) {
            LogWriter.logException("CustomerUtils", "", e);
        } catch (IOException e) {
            LogWriter.logException("CustomerUtils", "", e);
        } finally {
            // Closing the object stream also closes the file stream beneath it, so the second
            // close repeats on a closed stream; any failure here is logged, not thrown.
            try {
                if (oos != null) {
                    oos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                LogWriter.logException("CustomerUtils", "", e);
            }
        }
    }

    /**
     * 从storage中读取对象
     * 
     * @param filePath
     *            要读取的文件
     * @return
     */

    public final static Object restoreObject(String filePath) {
        Object object = null;
        File file = new File(filePath);
        // A missing file yields null without any attempt to open it, the same value callers get
        // after any read or class-resolution failure.
        if (!file.exists()) {
            object = null;
        }
        else {
            FileInputStream fis = null;
            ObjectInputStream ois = null;
            try {
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                // Callers must cast the result and cannot tell a missing file from a stored null
                // or a failed read.
                object = ois.readObject();
            } catch (FileNotFoundException e) {
                LogWriter.logException("CustomerUtils", "", e);
            } catch (IOException e) {
                LogWriter.logException("CustomerUtils", "", e);
            } catch (ClassNotFoundException e) {
                LogWriter.logException("CustomerUtils", "", e);
            } finally {
                try {
                    if (ois != null) {
                        ois.close();
                    }
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    LogWriter.logException("CustomerUtils", "", e);
                }
            }
        }

        return object;
    }

    /**
     * 获取屏幕高度
     * 
     * @param context
     * @return
     */
    public static int getScreenHeight(Activity context) {
        android.view.WindowManager.LayoutParams attrs = context.getWindow().getAttributes();
        boolean statuBarIsHidden = false;
        int yuwei;
        // Masking with FLAG_FULLSCREEN leaves either zero or the flag's own value, so the test
        // below is true only when the window is full screen.
        yuwei = attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (yuwei == 1024) {
            statuBarIsHidden = true;
            Log.d("statuBar", "doesn't exist");
        }

        Log.d("statuBar", "attrs.flags: " + attrs.flags + ",yuwei: " + yuwei);

        Resources resource = context.getResources();
        // getStatusBarHeight returns 0 when its lookup fails, and then nothing is subtracted for
        // the status bar.
        int notificationBarHeight = getStatusBarHeight(context);
        int fullScreenHeight = resource.getDisplayMetrics().heightPixels;
        float density = resource.getDisplayMetrics().density;
        Log.d("density", "density: " + density + ",notificationBarHeight:  " + notificationBarHeight
                + ",Build.MODEL: " + Build.MODEL + ", Build.MANUFACTURER: " + Build.MANUFACTURER);

        int realScreenHeight;
        // A full-screen window keeps the whole display height; otherwise the status bar height is
        // removed and fixed per-device adjustments follow, keyed on Build.MODEL.
        if (statuBarIsHidden) {
            realScreenHeight = fullScreenHeight;
        }
        else {
            realScreenHeight = fullScreenHeight - notificationBarHeight;
            if ("M351".equals(Build.MODEL)) {// 魅族不同分辨率手机状态栏和底部虚拟按键的高度
                realScreenHeight -= HEIGHT_BOTTOM_BAR_MEIZU;
            }

            if ("M040".equals(Build.MODEL)) // 480*800 锤子手机 3.0
            {
                realScreenHeight -= 112;
            }
            if ("X909T".equals(Build.MODEL)) { // Z2 Pro 如果软件界面被虚拟按键挡住了则特殊处理
                realScreenHeight += 9;
            }
        }
        return realScreenHeight;
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Reads the platform's internal status_bar_height dimension id by reflection, then
            // resolves it to pixels through the app's resources; any failure along the way is
            // printed and 0 is returned.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 获取屏幕宽度
     * 
     * @param context
     * @return
     */

    public static int getScreenWidth(Context context) {
        Resources resource = context.getResources();
        // widthPixels comes from the current display metrics, so it follows the orientation in
        // effect at the time of the call.
        return resource.getDisplayMetrics().widthPixels;
    }

    /**
     * @param value
     * @param option
     *            如果value是空或者无法正确地转成int,返回option
     * @return
     */
    public final static int convertToInt(Object value, int option) {
        // Null, blank and "null" return option unchanged, matching isEmptyString.
        if ((value == null) || "".equals(value.toString().trim()) || "null".equals(value)) {
            return option;
        }
        else {
            // Integer parsing is tried first; "12.7" fails it and falls back to Double parsing,
            // whose intValue truncates toward zero to 12, while "abc" fails both and keeps option.
            try {
                option = Integer.valueOf(value.toString());
            } catch (Exception e) {
                try {
                    option = Double.valueOf(value.toString()).intValue();
                } catch (Exception e1) {
                }
            }
            return option;
        }
    }

    /**
     * 格式化浮点型 100.00得到100 返回String类型 100 200.20得到200.2
     * 
     * @param value
     * @param option
     *            最多保留的小数位数，多余部分向上舍入
     * @return
     */
    public static String formatDouble(double value, int option) {
        // Uses the default locale's number format, so grouping and decimal separators follow it,
        // e.g. 1234.5 may print as "1,234.5".
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(option);
        // RoundingMode.UP rounds away from zero at the last kept place, so 1.231 with option 2
        // gives "1.24"; trailing zeros are dropped, so 100.00 gives "100".
        nf.setRoundingMode(RoundingMode.UP);
        return nf.format(value);
    }

    /**
     * 格式化json类型的字符串获取为合法的json 字符串，将控制字符替换为空格
     * 
     * @param str
     * @return
     */
    public static final String validateJsonString(String str) {
        // str must not be null, since its length is read directly; controls such as tab, newline
        // and carriage return are replaced one for one, so the result keeps the input's length and
        // every position stays aligned.
        StringBuffer buf = new StringBuffer(str);
        int n = str.length();
        for (int i = 0; i < n; i++) {
            char c = str.charAt(i);
            if (c < 0x20) {
                // replace c with a space
                buf.setCharAt(i, ' ');
            }
        }
        return buf.toString();
    }

    /**
     * 主功能插件Activity启动跳转
     * 
     * @param strActivityName
     * @return
     */
    public static Intent getTrunkActivityIntent(String strActivityName) {
        Intent dltIntent = null;
        // strActivityName is used unchanged as the component's class name, so the intent
        // explicitly targets that activity inside SYSTEM_PACKAGE.
        ComponentName cn = new ComponentName(SYSTEM_PACKAGE, strActivityName);
        dltIntent = new Intent();
        dltIntent.setComponent(cn);
        return dltIntent;
    }

    public static String getSDPath() {
        // Mounted external storage gives its root; otherwise the device data directory is
        // returned, and getPushIDFromLocal looks under whichever root this picks.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            return Environment.getExternalStorageDirectory().toString(); // 获取根目录
        }
        else {
            File file = Environment.getDataDirectory();
            return file.getPath();
        }
    }

    public static final String getPushIDFromLocal() {
        String pushID = null;
        // The push id is the first line of PushId.txt under the getSDPath() root; later lines are
        // ignored.
        String fileName = getSDPath() + "/PushId.txt";
        File mFile = new File(fileName);
        // A directory at that path is deleted first; File.delete removes only an empty directory,
        // so a non-empty one stays, and the read below then fails and is logged.
        if (mFile.isDirectory()) {
            mFile.delete();
        }
        // Null means no push id is stored; it is also returned for an empty file, where readLine
        // yields null, and after any read error.
        if (!mFile.exists()) {
            return pushID;
        }

        try {
            FileReader mFileReader = new FileReader(fileName);
            BufferedReader mBufferedReader = new BufferedReader(mFileReader);
            pushID = mBufferedReader.readLine();
            mBufferedReader.close();
            mFileReader.close();
        } catch (Exception e2) {
            Log.i(TAG, e2.getMessage());
        }
        return pushID;
    }

    public static void fileWriter(String pathName, String line) {
        FileWriter fw;
        try {
            // Opens in append mode and writes line as given, with no separator added, so callers
            // must supply their own newline.
            fw = new FileWriter(pathName, true);
            fw.write(line);
            fw.close();
        } catch (IOException e) {
            LogWriter.logException("CustomerUtils", "", e);
        }
    }

    public static RequestHeader buildRequestHeader() {
        RequestHeader header = new RequestHeader();
        try {
            // Version and ChannelId share one try block: if the package lookup fails, ChannelId is
            // never assigned either, while the device and build fields below are always set.
            header.Version = Globals.getContext().getPackageManager()
                    .getPackageInfo(Globals.getContext().getPackageName(), 0).versionName;
            header.ChannelId = Utils.getChannelID();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        header.DeviceId = Utils.getDeviceID(Globals.getContext());
        header.ClientType = 3;
        header.OsVersion = "android_" + android.os.Build.VERSION.RELEASE;
        header.PhoneBrand = android.os.Build.BRAND;
        header.PhoneModel = android.os.Build.MODEL;

        return header;
    }

    private static String getFirstInstalledChannelID() {
        // Reads the "channelId" key from the private preferences file of the same name, returning
        // "" when nothing has been saved; saveFirstInstalledChannelID writes that same key.
        SharedPreferences settings = Globals.getContext().getSharedPreferences(
                "channelId", Context.MODE_PRIVATE);
        String flag = settings.getString("channelId", "");
        return flag;
    }

    private static void saveFirstInstalledChannelID(String channelId) {
        SharedPreferences channelData = Globals.getContext().getSharedPreferences(
                "channelId", Context.MODE_PRIVATE);
        SharedPreferences.Editor edtiChannelId = channelData.edit();
        edtiChannelId.putString("channelId", channelId);
        // commit writes synchronously, and its success flag is ignored.
        edtiChannelId.commit();
    }

    /**
     * 转换为json date对象
     * 
     * @param c
     * @return
     */
    public final static String toJSONDate(Calendar c) {
        // The millis are wrapped with a fixed "+0800" suffix whatever the calendar's zone; 1000 ms
        // gives "/Date(1000+0800)/", which formatJSONDateMillisString reads back by taking the
        // digits between "(" and "+".
        return "/Date(" + c.getTimeInMillis() + "+0800)/";
    }

    /**
     * 将传入的对象转换为double类型，如果value为空或者无法转换成double,返回option
     * 
     * @param value
     * @param option
     * @return
     */
    public final static double convertToDouble(Object value, double option) {
        // Unlike convertToInt there is no second attempt: any text Double.parseDouble rejects
        // returns option.
        if (value == null || "".equals(value.toString().trim()) || "null".equals(value)) {
            return option;
        }
        else {
            try {
                option = Double.parseDouble(value.toString());
            } catch (Exception e) {
            }
            return option;
        }
    }

    /**
     * 转换json日期格式,第一个参数为格式,例如"yyyy-MM-dd HH:mm:ss"
     * 
     * @param pattern
     * @param value
     * @return 解析失败时返回 null
     */
    public static final String formatJSONDate(String pattern, String value) {
        String restltString = null;
        // value must be non-null. "/Date(...)" text is recognised by its "(", "yyyy-MM-dd" text by
        // its "-", and anything else is read as bare millisecond digits, so "1000" formats the
        // instant one second after the epoch.
        if (value.contains("(")) {
            restltString = formatJSONDateMillisString(pattern, value);
        }
        else if (value.contains("-")) {
            restltString = formatDateString(pattern, value);
        }
        else {
            // The millisecond path returns directly; a parse failure is logged and falls through
            // to return null.
            try {
                long mills = Long.parseLong(value);
                Date date = new Date(mills);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                return simpleDateFormat.format(date);
            } catch (Exception e) {
                LogWriter.logException("LogWriter", -2, e);
            }
        }
        return restltString;

    }

    public static final String formatJSONDateMillisString(String pattern, String value) {
        // start points just past "(" and end at the first "+" after it; with no "+", end is -1 and
        // substring throws, and the caught error leaves timelong at 0, so the epoch instant is
        // formatted.
        int start = value.indexOf("(") + 1;
        int end = value.indexOf("+", start);
        long timelong = 0;
        try {
            timelong = Long.parseLong(value.substring(start, end));
        } catch (Exception e) {
            LogWriter.logException("LogWriter", -2, e);
        }
        Calendar c = CalendarUtils.getCalendarInstance();
        c.setTimeInMillis(timelong);
        // Pattern letters follow android.text.format.DateFormat, applied to the calendar returned
        // by CalendarUtils.
        return (String) DateFormat.format(pattern, c);
    }

    /**
     * JSon日期格式转换为SimpleDateFormat 日期格式
     * 
     * @param pattern
     * @param value
     *            json日期字符串
     * @return
     */
    public static final String formatJSONDateToString(String pattern, String value) {
        String result = "";
        // Uses the same extraction as formatJSONDateMillisString, including the fallback to 0, but
        // applies SimpleDateFormat pattern rules to the result.
        int start = value.indexOf("(") + 1;
        int end = value.indexOf("+", start);
        long timelong = 0;
        try {
            timelong = Long.parseLong(value.substring(start, end));
        } catch (Exception e) {
            LogWriter.logException("LogWriter", -2, e);
        }
        Calendar c = CalendarUtils.getCalendarInstance();
        c.setTimeInMillis(timelong);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        result = sdf.format(new Date(c.getTimeInMillis()));
        return result;
    }

    /**
     * 此方法只适用于yyyy-MM-dd的日期格式
     * 
     * @param pattern
     * @param value
     * @return
     */
    private static final String formatDateString(String pattern, String value) {

        // convertString2Date parses the leading yyyy-MM-dd part, and that instant is then
        // formatted through the CalendarUtils calendar.
        Date date = convertString2Date(value);
        long timelong = date.getTime();
        Calendar c = CalendarUtils.getCalendarInstance();
        c.setTimeInMillis(timelong);
        return (String) DateFormat.format(pattern, c);
    }

    /**
     * Public overload that formats an existing Date; date must be non-null, since getTime is
     * called on it directly.
     */
    public static final String formatDateString(String pattern, Date date) {
        long timelong = date.getTime();
        Calendar c = CalendarUtils.getCalendarInstance();
        c.setTimeInMillis(timelong);
        return (String) DateFormat.format(pattern, c);
    }

    /**
     * 将string装换为Date 类型
     * 
     * @param strdate
     * @return
     */
    public final static Date convertString2Date(String strdate) {
        Date date = null;
        // Input that StringUtils.isEmpty reports as empty returns null at once.
        if (StringUtils.isEmpty(strdate)) {
            return date;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition position = new ParsePosition(0);
        // Parsing with a ParsePosition stops at the first unparsed character instead of failing,
        // so trailing time text still yields midnight of that day, and text with no parsable date
        // returns null. SimpleDateFormat is lenient by default, so out-of-range fields roll over;
        // month 13, for instance, moves into the next year.
        date = formatter.parse(strdate, position);
        return date;
    }

    /**
     * 将double转换为int
     * 
     * @param d
     * @return
     */
    public final static int doubleToInt(double d) {
        // Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2; the long result is
        // then narrowed to int.
        return (int) Math.round(d);
    }

    public static String getLocalIpAddress() {
        try {
            // Returns the first non-loopback address of the first interface that has one, which
            // may be IPv6; enumeration order decides which interface wins, and "" means none was
            // found or the lookup threw.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
            LogWriter.logException("CustomerUtils", "", ex);
        }
        return "";
    }

    /*
     * 功能：打电话到服务器 参数：Activity主体,电话号码
     */
    public static void callServerPhone(final Context context, final String phoneNum) {
        // With auto-test mode on, the call does nothing.
        if (!IConfig.getAutoTestOn()) {
            try {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call; phoneNum is appended as given.
                Intent callIntent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + phoneNum));
                List<ResolveInfo> resolveInfos = context.getPackageManager()
                        .queryIntentActivities(callIntent, PackageManager.MATCH_DEFAULT_ONLY);
                // The intent is started only when at least one activity resolves it, which avoids
                // ActivityNotFoundException; devices with no match get a long toast instead.
                if (resolveInfos != null && resolveInfos.size() > 0) {
                    context.startActivity(callIntent);
                }
                else {
                    Toast.makeText(context, "该机型不支持打电话功能！", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                LogWriter.logException("CustomerUtils", -2, e);
            }
        }
    }

    public static double formatDoubleToDouble(double d, int n) {
        // BigDecimal.valueOf(d) uses the shortest decimal text of d, so any nonzero digit past n
        // rounds away from zero; 1.231 with n = 2 gives 1.24.
        BigDecimal bg = BigDecimal.valueOf(d).setScale(n, RoundingMode.UP);
        return bg.doubleValue();
    }

    /**
     * Date转换为指定格式String,date为空返回""
     * 
     * @param date
     * @param pattern
     *            为空返回""
     * @return
     */
    public static final String formatDateToString(Date date, String pattern) {
        String result = "";
        // A null date or a blank pattern returns "" instead of throwing.
        if (date == null || isEmptyString(pattern)) {
            return result;
        }
        else {
            long timelong = date.getTime();
            Calendar c = CalendarUtils.getCalendarInstance();
            c.setTimeInMillis(timelong);
            return (String) DateFormat.format(pattern, c);
        }
    }

    /**
     * 获取两个日期内间隔天数
     * 
     * @param date1
     * @param date2
     * @return
     */
    public static int getDateSpace(Date date1, Date date2) {
        int days = 0;
        int day_s_long = 24 * 60 * 60; // 24小时换算成秒
        int day_sec = 0;
        // A null on either side gives 0.
        if (date1 == null || date2 == null) {
            return days;
        }
        Calendar calst = Calendar.getInstance();
        Calendar caled = Calendar.getInstance();
        calst.setTime(date1);
        caled.setTime(date2);
        // 设置起始时间为0:0:0
        calst.set(Calendar.HOUR_OF_DAY, 0);
        calst.set(Calendar.MINUTE, 0);
        calst.set(Calendar.SECOND, 0);
        caled.set(Calendar.HOUR_OF_DAY, 0);
        caled.set(Calendar.MINUTE, 0);
        caled.set(Calendar.SECOND, 0);
        // Milliseconds are left as they were but dropped by the division to seconds, so each side
        // becomes its own midnight; 23:00 on one day against 01:00 two days later gives 2, and the
        // result is negative when date2 is the earlier one.
        int time_st_int = (int) (calst.getTime().getTime() / 1000);
        int time_en_int = (int) (caled.getTime().getTime() / 1000);
        day_sec = time_en_int - time_st_int;

        // Integer division drops any remainder of a partial day.
        days = day_sec / day_s_long;

        return days;
    }

    /**
     * 根据日期获取星期
     * 
     * @param date
     * @return
     */
    public static String getWeekDay(Date date) {
        String week = "";
        if (date != null) {
            long timelong = date.getTime();
            Calendar c = CalendarUtils.getCalendarInstance();
            c.setTimeInMillis(timelong);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, matching the array order in
            // formatWeekNumToCn, so a Monday gives 2 and thus "周一"; a null date returns "".
            week = "周" + formatWeekNumToCn(c.get(Calendar.DAY_OF_WEEK));
        }
        return week;
    }

    /**
     * 将1，2，3，4，5，6，7 格式化为 日，一，二，三，四，五，六
     * 
     * @param num
     * @return
     */
    public static String formatWeekNumToCn(int num) {
        String[] cnNumArr = new String[] {
                "日", "一", "二", "三", "四", "五", "六"
        };
        String cnNum = "";
        // Numbers outside 1..7 return "".
        if (num > 0 && num <= cnNumArr.length) {
            cnNum = cnNumArr[num - 1];
        }
        return cnNum;
    }

    /**
     * 格式化金额，整数去掉小数部分，否则保留两位小数
     * 
     * @param amount
     * @return
     */
    public static String formatAmountStr(Object amount) {
        if (amount == null) {
            return "";
        }

        try {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String formatAmountStr = amount + "";
            double amountDouble = 0d;
            // Strings are parsed without rounding, Doubles and BigDecimals are first rounded
            // half-up to two places, and any other type, an Integer for one, returns "".
            if (amount instanceof String) {
                amountDouble = Double.parseDouble(formatAmountStr);
            }
            else if (amount instanceof Double) {
                // A Double is turned into a BigDecimal by its shortest decimal text and then rounded,
                // e.g. 2.3456 becomes 2.35.
                amountDouble = BigDecimal.valueOf((Double) amount).setScale(2, BigDecimal.ROUND_HALF_UP)
                        .doubleValue();
            }
            else if (amount instanceof BigDecimal) {
                amountDouble = ((BigDecimal) amount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
            else {
                return "";
            }

            // A whole value loses its fraction, so 3.0 gives "3"; others keep exactly two places,
            // so "12.5" gives "12.50", with symbols from the default locale.
            if ((amountDouble % 1) == 0) {
                formatAmountStr = "" + ((long) amountDouble);
            }
            else {
                formatAmountStr = decimalFormat.format(amountDouble);
            }
            return formatAmountStr.trim();
        } catch (Exception e) {
            // Unparsable text such as "abc" lands here and returns "".
            LogWriter.logException("CustomerUtils", -2, e);
        }

        return "";
    }

    /**
     * 根据币种组合金额字符串
     * 
     * @param context
     * @param amount
     * @param currency
     * @return
     */
    public static String getPriceString(Context context, String amount, Object... currency) {
        // Only the first extra argument is read, cast to String; with no argument, or an RMB code
        // in any letter case, the resource price pattern is used.
        if (currency.length > 0) {
            String currencyStr = (String) currency[0];
            // "HKD" must match exactly and gives e.g. "HK$ 100"; any other non-RMB code, including
            // "hkd", is prefixed as given, e.g. "USD 100".
            if (CURRENCY_HKD.equals(currencyStr)) {
                return PRICESYMBOL_HKD + " " + amount;
            }
            else if (!CURRENCY_RMB.equals(currencyStr.toUpperCase())) {
                return currencyStr + " " + amount;
            }
        }
        return String.format(context.getString(R.string.price_pattern_str), amount);
    }

    /**
     * @param value
     * @param option
     *            如果value是空或者无法正确地转成long,返回option
     * @return
     */
    public static final long convertToLong(Object value, long option) {
        // Same fallbacks as convertToInt: "3.9" fails Long parsing and becomes 3 through Double,
        // while unparsable text keeps option.
        if ((value == null) || "".equals(value.toString().trim()) || "null".equals(value)) {
            return option;
        }
        else {
            try {
                option = Long.valueOf(value.toString());
            } catch (Exception e) {
                try {
                    option = Double.valueOf(value.toString()).longValue();
                } catch (Exception e1) {
                }
            }
            return option;
        }
    }

    /**
     * 根据投诉状态获取描述文字
     * 
     * @param status
     * @return
     */
    public static String complaintStatus2Desc(String status) {
        String desc = "";
        if (!TextUtils.isEmpty(status)) {
            // "unprocess" and "processed" share one label; an unknown non-empty status returns "",
            // while a null or empty status gets the same label as "nocomplaint".
            switch (status) {
                case "unprocess":
                case "processed":
                    desc = "投诉进度";
                    break;
                case "closed":
                    desc = "投诉结案";
                    break;
                case "nocomplaint":
                    desc = "投诉";
                    break;
                default:
                    break;
            }
        } else {
            desc = "投诉";
        }
        return desc;
    }

    /**
     * @return 当前进程是否为 com.velralio.hotel.ui 进程
     */
    public static boolean isElongHotel() {
        boolean result = false;
        try {
            // Finds this process by pid among the running app processes and compares its name; no
            // match, a null list or any exception leaves the result false.
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) Globals.getContext().getSystemService(
                    Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == pid) {
                    result = "com.velralio.hotel.ui".equals(info.processName);
                    break;
                }
            }
        } catch (Exception e) {

        }
        return result;
    }
}
