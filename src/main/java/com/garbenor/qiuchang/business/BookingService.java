/*
 * Turns each venue and court booking call into one POST through ServiceRequest.post, passing an
 * HttpStatic endpoint and the arguments as name and value pairs in the order written. Each method
 * returns at once and the reply comes to the given AsyncHttpResponseHandler; when offline, a toast
 * is shown and nothing is sent. Paged calls take offset and limit as strings, and the location
 * calls take lng before lat.
 */
package com.garbenor.qiuchang.business;

import static com.garbenor.qiuchang.business.ServiceRequest.post;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garbenor.qiuchang.commons.HttpStatic;

public class BookingService {

    /**
     * Sends only location and paging, with no date or venue filter.
     */
    public static void venueList(Context context, String lng, String lat, String offset, String limit,
                                 AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.BOOKING_VENUE_LIST, callBack, "lng", lng, "lat", lat, "offset", offset,
                "limit", limit);
    }

    /**
     * The same fields as venueList with select_date in front, posted to its own endpoint.
     */
    public static void venueListWithTime(Context context, String select_date, String lng, String lat, String offset,
                                         String limit, AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.BOOKING_VENUE_LIST_WITH_TIME, callBack, "select_date", select_date, "lng", lng,
                "lat", lat, "offset", offset, "limit", limit);
    }

    //select_time: 所选整点的时间戳(秒)
    public static void courtListWithTime(Context context, String select_time, String lng, String lat, String offset,
                                         String limit, AsyncHttpResponseHandler callBack) {
        // Here the filter is a whole-hour time in seconds, unlike courtListWithDate, which takes a
        // select_date.
        post(context, HttpStatic.BOOKING_COURT_LIST_WITH_TIME, callBack, "select_time", select_time, "lng", lng,
                "lat", lat, "offset", offset, "limit", limit);
    }

    /**
     * The only court list call that sends both a date and a venue_id; venue_id is the last pair.
     */
    public static void courtListWithDate(Context context, String select_date, String lng, String lat, String offset,
                                         String limit, String venue_id, AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.BOOKING_COURT_LIST_WITH_DATE, callBack, "select_date", select_date, "lng", lng,
                "lat", lat, "offset", offset, "limit", limit, "venue_id", venue_id);
    }

    /**
     * Filters by venue_id alone, with no date or time.
     */
    public static void courtList(Context context, String venue_id, String lng, String lat, String offset, String limit,
                                 AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.BOOKING_COURT_LIST, callBack, "venue_id", venue_id, "lng", lng, "lat", lat,
                "offset", offset, "limit", limit);
    }

    /**
     * venueInfo, venueVip and venueReferee each send only venue_id, to different endpoints.
     */
    public static void venueInfo(Context context, String venue_id, AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.BOOKING_VENUE_INFO, callBack, "venue_id", venue_id);
    }

    /**
     * The only lookup keyed by court_id instead of venue_id.
     */
    public static void courtInfo(Context context, String court_id, AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.BOOKING_COURT_INFO, callBack, "court_id", court_id);
    }

    public static void venueVip(Context context, String venue_id, AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.BOOKING_VENUE_VIP, callBack, "venue_id", venue_id);
    }

    public static void venueReferee(Context context, String venue_id, AsyncHttpResponseHandler callBack) {
        post(context, HttpStatic.BOOKING_VENUE_REFEREE, callBack, "venue_id", venue_id);
    }

    //date: 所选日期零点的时间戳(秒)
    public static void bookCourtList(Context context, String type, String court_id, String date,
                                     AsyncHttpResponseHandler callBack) {
        // type, court_id and date are sent as given; for example, a date passed as null is left
        // out of the request.
        post(context, HttpStatic.BOOKING_BOOK_COURT_LIST, callBack, "type", type, "court_id", court_id,
                "date", date);
    }

    //grade: 评分(星数)
    public static void venueAppraise(Context context, String venue_id, String appraise_id, String grade,
                                     AsyncHttpResponseHandler callBack) {
        // Sends the venue, the appraise_id and the star count together in one request.
        post(context, HttpStatic.BOOKING_VENUE_APPRAISE, callBack, "venue_id", venue_id, "appraise_id", appraise_id,
                "grade", grade);
    }

    public static void venueBallTeamList(Context context, String offset, String limit, String venue_id,
                                         AsyncHttpResponseHandler callBack) {
        // Unlike the other paged calls here, venue_id comes after offset and limit.
        post(context, HttpStatic.BOOKING_VENUE_BALLTEAM_LIST, callBack, "offset", offset, "limit", limit,
                "venue_id", venue_id);
    }

    public static void orderList(Context context, String court_id, AsyncHttpResponseHandler callBack) {
        // Sends only court_id, with no paging pair.
        post(context, HttpStatic.BOOKING_ORDER_LIST, callBack, "court_id", court_id);
    }
}
