/*
 * Persists user, session, booking, filter and amount values in one private SharedPreferences file
 * so they survive restarts and can be read anywhere in the app. The constructor opens the file and
 * creates a single Editor. Each property getter reads its own key with a fixed default, and each
 * setter puts one value through the shared Editor and commits it at once. getInstance caches one
 * instance built on the application context, and clearData wipes every key in the file.
 */
package com.lanmelio.Extras

import android.content.Context
import android.content.SharedPreferences

/**
 * context is only used in the initializer of pref and is not kept as a field, so this object does
 * not keep the passed context alive.
 */
class SessionManager(context: Context) {

    /**
     * Only this app, or apps sharing its user id, can access the file. It is read once, when pref
     * is created, so changing it afterwards has no effect.
     */
    var PRIVATE_MODE = Context.MODE_PRIVATE

    /**
     * The platform returns the same SharedPreferences object for the same file name within a
     * process, so SessionManager instances built directly, outside getInstance, still read and
     * write the same data.
     */
    var pref: SharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE)
    /**
     * One Editor is shared by all setters and clearData. Anything put but not yet committed is
     * written by the next commit from any of them. Because every setter commits right after its
     * put, each assignment is on disk before it returns.
     */
    var editor: SharedPreferences.Editor = pref.edit()

    /**
     * A key that was never written reads as "". Assigning null acts as remove for putString, so
     * the next read returns "" again rather than null.
     */
    var firebaseToken: String?
        get() = pref.getString(FIREBASE_TOKEN, "")
        set(token) {
            editor.putString(FIREBASE_TOKEN, token)
            // commit writes synchronously on the calling thread and rewrites the whole file. Its
            // Boolean result is dropped, so a failed write is not reported to the caller.
            editor.commit()
        }



    var sessionId: String?
        get() = pref.getString(SESSION_ID, "")
        set(sessionId) {
            editor.putString(SESSION_ID, sessionId)
            editor.commit()
        }


    /**
     * Declared nullable but stored as a primitive. The getter never returns null and falls back to
     * false. The !! in the setter throws NullPointerException on a null assignment before anything
     * is put.
     */
    var isUserLoggedIn: Boolean?
        get() = pref.getBoolean(IS_USER_LOGGED_IN, false)
        set(isUserLoggedIn) {
            editor.putBoolean(IS_USER_LOGGED_IN, isUserLoggedIn!!)
            editor.commit()
        }

    var name: String?
        get() = pref.getString(NAME, "")
        set(name) {
            editor.putString(NAME, name)
            editor.commit()
        }


    /**
     * Stored independently of name. Setting firstName or lastName does not update name, and
     * setting name does not update either of them.
     */
    var firstName: String?
        get() = pref.getString(FIRST_NAME, "")
        set(name) {
            editor.putString(FIRST_NAME, name)
            editor.commit()
        }


    var lastName: String?
        get() = pref.getString(LAST_NAME, "")
        set(name) {
            editor.putString(LAST_NAME, name)
            editor.commit()
        }


    var email: String?
        get() = pref.getString(EMAIL, "")
        set(email) {
            editor.putString(EMAIL, email)
            editor.commit()
        }

    var provider: String?
        get() = pref.getString(PROVIDER, "")
        set(provider) {
            editor.putString(PROVIDER, provider)
            editor.commit()
        }

    var providerId: String?
        get() = pref.getString(PROVIDER_ID, "")
        set(providerId) {
            editor.putString(PROVIDER_ID, providerId)
            editor.commit()
        }

    var accessToken: String?
        get() = pref.getString(ACCESS_TOKEN, "")
        set(accessToken) {
            editor.putString(ACCESS_TOKEN, accessToken)
            editor.commit()
        }


    /**
     * Kept as a String, so a leading + or 0 survives storage unchanged.
     */
    var mobileNumber: String?
        get() = pref.getString(MOBILE_NUMBER, "")
        set(mobileNumber) {
            editor.putString(MOBILE_NUMBER, mobileNumber)
            editor.commit()
        }


    /**
     * Uses the key login_response_string, which is a separate entry from loginResp's
     * login_response. Writing one leaves the other as it was.
     */
    var loginResponse: String?
        get() = pref.getString(LOGIN_RESPONSE_STRING, "")
        set(loginResponse) {
            editor.putString(LOGIN_RESPONSE_STRING, loginResponse)
            editor.commit()
        }


    var currentNewsLink: String?
        get() = pref.getString(CURRENT_NEWS_LINK, "")
        set(currLink) {
            editor.putString(CURRENT_NEWS_LINK, currLink)
            editor.commit()
        }

    /**
     * An unset value reads as -1, so a stored position 0 and a missing key can be told apart. A
     * null assignment throws through !!.
     */
    var previousParent: Int?
        get() = pref.getInt(PREVIOUS_PARENT_POSITION, -1)
        set(parentPos) {
            editor.putInt(PREVIOUS_PARENT_POSITION, parentPos!!)
            editor.commit()
        }


    var profilePic: String?
        get() = pref.getString(PROFILE_PIC, "")
        set(profilePic) {
            editor.putString(PROFILE_PIC, profilePic)
            editor.commit()
        }


    var gender: String?
        get() = pref.getString(GENDER, "")
        set(gender) {
            editor.putString(GENDER, gender)
            editor.commit()
        }



    /**
     * Reads false until it is written, like isUserLoggedIn.
     */
    var isUserVerified: Boolean?
        get() = pref.getBoolean(IS_USER_VERIFIED, false)
        set(isUserVerified) {
            editor.putBoolean(IS_USER_VERIFIED, isUserVerified!!)
            editor.commit()
        }


    var isUserTypeSelected: Boolean?
        get() = pref.getBoolean(IS_USER_TYPE_SELECTED, false)
        set(isUserSelected) {
            editor.putBoolean(IS_USER_TYPE_SELECTED, isUserSelected!!)
            editor.commit()
        }



    /**
     * Each flag has its own key. Setting one never changes another, and only clearData resets them
     * all together.
     */
    var isOtpVerified: Boolean?
        get() = pref.getBoolean(IS_OTP_VERIFIED, false)
        set(isOtpVerified) {
            editor.putBoolean(IS_OTP_VERIFIED, isOtpVerified!!)
            editor.commit()
        }


    var isInsuranceAdded: Boolean?
        get() = pref.getBoolean(IS_INSURNACE_SELECTED, false)
        set(isInsuranceAdded) {
            editor.putBoolean(IS_INSURNACE_SELECTED, isInsuranceAdded!!)
            editor.commit()
        }

    /**
     * An unset value reads as 0, which looks the same as a stored 0.
     */
    var userId: Int?
        get() = pref.getInt(USER_ID, 0)
        set(userId) {
            editor.putInt(USER_ID, userId!!)
            editor.commit()
        }


    /**
     * Uses the same -1 default for unset as previousParent and lastSelectedPos. Nothing here
     * checks that the first position is below the last one.
     */
    var firstSelectedPos: Int?
        get() = pref.getInt(FIRST_SELECTED_POSITION, -1)
        set(firstSelectedPos) {
            editor.putInt(FIRST_SELECTED_POSITION, firstSelectedPos!!)
            editor.commit()
        }


    var lastSelectedPos: Int?
        get() = pref.getInt(LAST_SELECTED_POSITION, -1)
        set(lastSelectedPos) {
            editor.putInt(LAST_SELECTED_POSITION, lastSelectedPos!!)
            editor.commit()
        }


    /**
     * Stored as a plain Int with no unit conversion. It reads 0 until it is written.
     */
    var withdrawalHours: Int?
        get() = pref.getInt(WITHDRAWAL_HOURS, 0)
        set(withdrawalHours) {
            editor.putInt(WITHDRAWAL_HOURS, withdrawalHours!!)
            editor.commit()
        }

    /**
     * Stored with putInt and getInt, not as a Boolean. An unset value reads 0.
     */
    var isNotificationOn: Int?
        get() = pref.getInt(IS_NOTIFICATION_ON, 0)
        set(isNotificationOn) {
            editor.putInt(IS_NOTIFICATION_ON, isNotificationOn!!)
            editor.commit()
        }


    var state: String?
        get() = pref.getString(STATE, "")
        set(state) {
            editor.putString(STATE, state)
            editor.commit()
        }


    /**
     * Holds its own entry under login_response, separate from loginResponse.
     */
    var loginResp: String?
        get() = pref.getString(LOGIN_RESPONSE, "")
        set(loginResp) {
            editor.putString(LOGIN_RESPONSE, loginResp)
            editor.commit()
        }

    var bookingResp: String?
        get() = pref.getString(BOOKING_RESPONSE, "")
        set(bookingResp) {
            editor.putString(BOOKING_RESPONSE, bookingResp)
            editor.commit()
        }

    /**
     * Stored like every other string in this private file, so clearData removes it along with the
     * rest.
     */
    var razorPayKeyId: String?
        get() = pref.getString(RAZOR_PAY_KEY_ID, "")
        set(razorPayKeyId) {
            editor.putString(RAZOR_PAY_KEY_ID, razorPayKeyId)
            editor.commit()
        }

    var razorPayKeySecret: String?
        get() = pref.getString(RAZOR_PAY_KEY_SECRET, "")
        set(razorPayKeySecret) {
            editor.putString(RAZOR_PAY_KEY_SECRET, razorPayKeySecret)
            editor.commit()
        }

    var addressResp: String?
        get() = pref.getString(ADDRESSES, "")
        set(addressResp) {
            editor.putString(ADDRESSES, addressResp)
            editor.commit()
        }

    var loginId: String?
        get() = pref.getString(LOGIN_ID, "")
        set(loginId) {
            editor.putString(LOGIN_ID, loginId)
            editor.commit()
        }


    /**
     * Each of these string properties stores whatever text the caller passes and does no parsing.
     * Readers must decode the value themselves, and get "" when nothing was stored.
     */
    var selectedTurf: String?
        get() = pref.getString(SELECTED_TURF, "")
        set(selectedTurf) {
            editor.putString(SELECTED_TURF, selectedTurf)
            editor.commit()
        }

    var turfBooking: String?
        get() = pref.getString(TURF_BOOKING, "")
        set(turfBooking) {
            editor.putString(TURF_BOOKING, turfBooking)
            editor.commit()
        }


    /**
     * selectedTournament and selectedTournaments use separate keys. Assigning one does not change
     * the other.
     */
    var selectedTournament: String?
        get() = pref.getString(SELECTED_TOURNAMENT, "")
        set(selectedTournament) {
            editor.putString(SELECTED_TOURNAMENT, selectedTournament)
            editor.commit()
        }

    var selectedAdminTeamDetails: String?
        get() = pref.getString(ADMIN_TEAM_DETAILS, "")
        set(selectedAdminTeamDetails) {
            editor.putString(ADMIN_TEAM_DETAILS, selectedAdminTeamDetails)
            editor.commit()
        }


    var selectedTournaments: String?
        get() = pref.getString(SELECTED_TOURNAMENTS, "")
        set(tournamentStr) {
            editor.putString(SELECTED_TOURNAMENTS, tournamentStr)
            editor.commit()
        }


    var teamPlayers: String?
        get() = pref.getString(TEAM_PLAYERS, "")
        set(selectedPlayers) {
            editor.putString(TEAM_PLAYERS, selectedPlayers)
            editor.commit()
        }


    /**
     * Kept apart from teamPlayers under its own key, so the two lists can differ.
     */
    var adminTeamPlayers: String?
        get() = pref.getString(ADMIN_TEAM_PLAYERS, "")
        set(selectedPlayers) {
            editor.putString(ADMIN_TEAM_PLAYERS, selectedPlayers)
            editor.commit()
        }


    /**
     * The whole list is stored as one string. SharedPreferences keeps the entire file in memory,
     * and every commit from any setter rewrites it, so this value is written again on each
     * unrelated assignment.
     */
    var deviceContactList: String?
        get() = pref.getString(DEVICE_CONTACT_LIST, "")
        set(deviceContactList) {
            editor.putString(DEVICE_CONTACT_LIST, deviceContactList)
            editor.commit()
        }


    /**
     * Stored verbatim. No date or array format is checked here, including for filterFromDate and
     * filterToDate, and nothing checks that the from date comes before the to date.
     */
    var filterArray: String?
        get() = pref.getString(FILTER_ARRAY, "")
        set(filterarrStr) {
            editor.putString(FILTER_ARRAY, filterarrStr)
            editor.commit()
        }

    var filterFromDate: String?
        get() = pref.getString(FILTER_FROM_DATE, "")
        set(filterFromDate) {
            editor.putString(FILTER_FROM_DATE, filterFromDate)
            editor.commit()
        }


    var filterToDate: String?
        get() = pref.getString(FILTER_TO_DATE, "")
        set(filterToDate) {
            editor.putString(FILTER_TO_DATE, filterToDate)
            editor.commit()
        }


    var uploadedGoodsCertificate: String?
        get() = pref.getString(UPLOADED_GOODS_CERTIFICATE, "")
        set(sharedPrefStr) {
            editor.putString(UPLOADED_GOODS_CERTIFICATE, sharedPrefStr)
            editor.commit()
        }


    var city: String?
        get() = pref.getString(CITY, "")
        set(sharedPrefStr) {
            editor.putString(CITY, sharedPrefStr)
            editor.commit()
        }


    var pickupPoints: String?
        get() = pref.getString(PICK_UP_POINTS, "")
        set(sharedPrefStr) {
            editor.putString(PICK_UP_POINTS, sharedPrefStr)
            editor.commit()
        }


    var dropPoints: String?
        get() = pref.getString(DROP_POINTS, "")
        set(sharedPrefStr) {
            editor.putString(DROP_POINTS, sharedPrefStr)
            editor.commit()
        }


    var addOnsArray: String?
        get() = pref.getString(ADD_ONS_ARRAY, "")
        set(sharedPrefStr) {
            editor.putString(ADD_ONS_ARRAY, sharedPrefStr)
            editor.commit()
        }

    /**
     * Stored as a 32-bit float, which keeps about seven significant digits. For example, 12345.67
     * reads back as 12345.67, but 1234567.89 reads back as 1234567.9. An unset value reads 0.0f,
     * and a null assignment throws through !!.
     */
    var addOnsAmount: Float?
        get() = pref.getFloat(ADD_ONS_AMOUNT, 0.0f)
        set(addOnsAmount) {
            editor.putFloat(ADD_ONS_AMOUNT, addOnsAmount!!)
            editor.commit()
        }

    /**
     * Uses the same float storage and 0.0f default as addOnsAmount. The four amounts are
     * independent keys, and nothing here derives one from another or checks that they add up.
     */
    var goodsAmount: Float?
        get() = pref.getFloat(GOODS_AMOUNT, 0.0f)
        set(goodsAmount) {
            editor.putFloat(GOODS_AMOUNT, goodsAmount!!)
            editor.commit()
        }

    var baseFareAmount: Float?
        get() = pref.getFloat(BASE_FARE_AMOUNT, 0.0f)
        set(baseFareAmount) {
            editor.putFloat(BASE_FARE_AMOUNT, baseFareAmount!!)
            editor.commit()
        }

    var taxAmount: Float?
        get() = pref.getFloat(TAX_AMOUNT, 0.0f)
        set(taxAmount) {
            editor.putFloat(TAX_AMOUNT, taxAmount!!)
            editor.commit()
        }


    var addOnsStr: String?
        get() = pref.getString(ADD_ONS_STR, "")
        set(sharedPrefStr) {
            editor.putString(ADD_ONS_STR, sharedPrefStr)
            editor.commit()
        }

    /**
     * Kept as a String, so an identifier with leading zeros or letters is stored unchanged.
     */
    var bookingId: String?
        get() = pref.getString(BOOKING_ID, "")
        set(sharedPrefStr) {
            editor.putString(BOOKING_ID, sharedPrefStr)
            editor.commit()
        }

    var goodsTypeArray: String?
        get() = pref.getString(GOODS_TYPE_ARRAY, "")
        set(sharedPrefStr) {
            editor.putString(GOODS_TYPE_ARRAY, sharedPrefStr)
            editor.commit()
        }


    var addBookingModel: String?
        get() = pref.getString(ADD_BOOKING_MODEL, "")
        set(sharedPrefStr) {
            editor.putString(ADD_BOOKING_MODEL, sharedPrefStr)
            editor.commit()
        }


    /**
     * The minimum and maximum are stored under separate keys. Nothing here checks that the minimum
     * does not exceed the maximum, and both read 0 when unset.
     */
    var baseFareMinCapacity: Int?
        get() = pref.getInt(BASE_FARE_MIN_CAPACITY, 0)
        set(baseFareMinCapacity) {
            editor.putInt(BASE_FARE_MIN_CAPACITY, baseFareMinCapacity!!)
            editor.commit()
        }


    var baseFareMaxCapacity: Int?
        get() = pref.getInt(BASE_FARE_MAX_CAPACITY, 0)
        set(baseFareMaxCapacity) {
            editor.putInt(BASE_FARE_MAX_CAPACITY, baseFareMaxCapacity!!)
            editor.commit()
        }


    /**
     * Editor.clear is applied before any puts in the same commit, regardless of call order. It
     * removes every key in this file, so afterwards isUserLoggedIn reads false, userId reads 0 and
     * the positions read -1. Other instances see the cleared state because they share the same
     * SharedPreferences object.
     */
    fun clearData() {
        editor.clear()
        editor.commit()
    }

    /**
     * Holds the key strings and the cached instance. Stored data is found only by these exact
     * strings. Editing one leaves the old entry on disk and makes its property read its default,
     * and reusing a key with a different type makes that typed getter throw ClassCastException.
     */
    companion object {

        private val FIREBASE_TOKEN = "firebase_token"
        /**
         * Stays null until the first getInstance call. Nothing here resets it, including
         * clearData.
         */
        private var sessionManager: SessionManager? = null
        /**
         * Name of the preferences file. Changing it makes every instance use a different file that
         * starts empty.
         */
        private val PREF_NAME = "TurantCscPref"
        private val IS_FIRST_TIME_LOGGED_IN = "is_first_time_logged_in"
        private val IS_USER_LOGGED_IN = "is_user_logged_in"
        private val SESSION_ID = "session_id"

        private val NAME = "name"
        private val FIRST_NAME = "first_name"
        private val LAST_NAME = "last_name"
        private val EMAIL = "email"
        private val PROVIDER = "provider"
        private val PROVIDER_ID = "provider_id"
        private val TOKEN_TYPE = "token_type"
        private val ACCESS_TOKEN = "access_token"
        private val MOBILE_NUMBER = "mobile_number"
        private val LOGIN_RESPONSE_STRING = "login_response_string"
        private val CURRENT_NEWS_LINK = "current_news_link"
        private val PREVIOUS_PARENT_POSITION = "previous_parent_poistion"
        private val PROFILE_PIC = "profile_pic"
        private val GENDER = "gender"
        private val IS_USER_VERIFIED = "is_user_verified"
        private val IS_USER_TYPE_SELECTED = "is_user_type_selected"
        private val IS_OTP_VERIFIED = "is_otp_verified"
        private val IS_INSURNACE_SELECTED = "is_insurance_selected"
        private val USER_ID = "user_id"
        private val FIRST_SELECTED_POSITION = "first_selected_postion"
        private val LAST_SELECTED_POSITION = "last_selected_position"
        private val WITHDRAWAL_HOURS = "withdrawal_hours"
        private val IS_NOTIFICATION_ON = "is_notification_on"
        private val STATE = "state"
        private val LOGIN_RESPONSE = "login_response"
        private val BOOKING_RESPONSE = "booking_response"
        private val RAZOR_PAY_KEY_ID = "razor_pay_key_id"
        private val RAZOR_PAY_KEY_SECRET = "razor_pay_key_secret"
        private val ADDRESSES = "addresses"
        private val LOGIN_ID = "login_id"
        private val CHOOSE_LOCATION = "choose_location"
        private val CHOOSE_SPORTS = "choose_sports"
        private val SELECTED_TURF = "selected_turf"
        private val TURF_BOOKING = "turf_booking"
        private val SELECTED_TOURNAMENT = "selected_tournament"
        private val ADMIN_TEAM_DETAILS = "admin_team_details"
        private val SELECTED_TOURNAMENTS = "selected_tournaments"
        private val TEAM_PLAYERS = "team_players"
        private val ADMIN_TEAM_PLAYERS = "admin_team_players"
        private val DEVICE_CONTACT_LIST = "device_contact_list"
        private val FILTER_ARRAY = "filter_array"
        private val FILTER_FROM_DATE = "filter_from_date"
        private val FILTER_TO_DATE = "filter_to_date"
        private val UPLOADED_GOODS_CERTIFICATE = "uploaded_goods_certificate"
        private val CITY = "city"
        private val PICK_UP_POINTS = "pick_up_points"
        private val DROP_POINTS = "drop_points"
        private val ADD_ONS_ARRAY = "add_ons_array"
        private val ADD_ONS_AMOUNT = "add_ons_amount"
        private val GOODS_AMOUNT = "goods_amount"
        private val BASE_FARE_AMOUNT = "base_fare_amount"
        private val TAX_AMOUNT = "tax_amount"
        private val ADD_ONS_STR = "add_ons_str"
        private val BOOKING_ID = "booking_id"
        private val GOODS_TYPE_ARRAY = "goods_type_array"
        private val ADD_BOOKING_MODEL = "add_booking_model"
        private val BASE_FARE_MIN_CAPACITY = "base_fare_min_capacity"
        private val BASE_FARE_MAX_CAPACITY = "base_fare_max_capacity"

        /**
         * Synchronized on the companion, so two threads making the first call together cannot both
         * build an instance. The application context is passed so the cached object does not keep
         * an Activity alive. Later calls ignore their context, and although the return type is
         * nullable, every call returns the same non-null instance.
         */
        @Synchronized
        fun getInstance(context: Context): SessionManager? {
            if (sessionManager == null) {
                sessionManager = SessionManager(context.applicationContext)
            }
            return sessionManager
        }
    }
}
