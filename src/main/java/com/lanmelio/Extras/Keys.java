/*
 * Holds the shared string constants: full endpoint URLs, relative service paths, request parameter
 * names, JSON keys read from tracking responses, and upper-case labels containing spaces.
 * Interface fields are implicitly public, static and final, so each value is a compile-time
 * constant copied into every class that uses it, and changing one means recompiling those classes.
 * The value, not the constant name, is what gets compared, and JSON key lookups are
 * case-sensitive.
 */
package com.lanmelio.Extras;

public interface Keys {

    String Mode = "Mode";
    String Dest = "Dest";
    /**
     * Unlike the relative service paths further down, this URL and the other full URLs carry their
     * own scheme and host.
     */
    String ServiceApiUrl = "http://demo.app-vendor.example/turant/services.php";
    /**
     * The query string ends at awbpfx= with no value, so a caller must append the prefix, and any
     * further parameters, to get a complete request; ServiceURl1 ends the same way.
     */
    String ServiceURl = "https://terminal-tracking.example:7002/DCSCDOM_webportal/GetDomTracking.do?step=Go&awbpfx=";
    String ServiceURl1 = "https://terminal-tracking.example:7002/DCSC_webportal/GetIntTracking.do?step=Go&awbpfx=";
    String LocationUrl = "https://portal.cargo-operator.example/turant/";
    /**
     * Same text as the parameter name that ServiceURl and ServiceURl1 end with.
     */
    String awbpfx = "awbpfx";
    String ServiceFeedURl = "http://cargo-operator.example/mobile_api/services.php";
    String ServiceGetTrackingDetails = "https://cargo.gvk.com/ColdChainTrackTraceInterface_Turant/api/CSCTrackandTraceLogDetails";
    String MumServiceGetImportTrackingDetails = "https://cargo.gvk.com/CourierImpColdChainTrackTraceInt_Turant/api/TrackandTraceLogDetails";
    String MumServiceGetExportTrackingDetails = "https://cargo.gvk.com/CourierExpColdChainTrackTraceInt_Turant/api/ExpTrackandTraceLogDetails";
    /**
     * Status and the lower-case status further down are separate keys, so a JSON object holding
     * only status makes has(Status) return false.
     */
    String Status = "Status";
    String ServiceLogout = "logout";
    String param = "param";
    String Authorization = "Authorization";
    String token = "token";

    String ServicePrivacyPolicy = "https://portal.cargo-operator.example/privacy-policy";
    String ServiceTermsAndConditions = "https://portal.cargo-operator.example/terms-and-conditions";

    /**
     * A value need not match its constant name: ChargeableWt holds ChargebleWt, so code reading
     * this field must go through the constant rather than retype the name.
     */
    String ChargeableWt = "ChargebleWt";
    String HAWBNo = "HAWBNo";
    String HAWBDescription = "HAWBDescription";
    String ContentType = "ContentType";

    String TruckNo = "TruckNo";
    String TruckPieces = "TruckPieces";
    String TruckDt = "TruckDt";
    String TruckCARR  = "TruckCARR";
    String TruckStatus = "TruckStatus";

    String ReceiptNo = "ReceiptNo";
    /**
     * ReceivedGrWt and ReceivedPieces hold the Recevied spelling, and that exact text is what
     * incoming keys are compared against.
     */
    String ReceivedGrWt = "ReceviedGrWt";
    String ReceivedPieces = "ReceviedPieces";
    String ReceiptDate = "ReceiptDate";

    String MAWBNo = "MAWBNo";
    String FlightNo = "FlightNo";
    String FlightDt = "FlightDt";
    String IGMNo = "IGMNo";
    String EventDetails = "EventDetails";

    String android = "android";
    String GrWt = "GrWt";
    String Pieces = "Pieces";
    String ChWt = "ChWt";
    String ULDDetails = "ULDDetails";
    /**
     * The value ends in Statusd, and DamagedPieces below holds DamagePieces; both are matched
     * literally.
     */
    String DeliveryStatus = "DeliveryStatusd";
    String DeliveryDate = "DeliveryDate";
    String DamagedPieces = "DamagePieces";
    String ReceiptDetails = "ReceiptDetails";
    String TruckDetails = "TruckDetails";
    String FinalizationStatus = "FinalizationStatus";

    String GPNo = "GPNo";
    String GPDate = "GPDate";
    String GPDetails = "GPDetails";
    String IGMDetails = "IGMDetails";
    String PackageDetails = "PackageDetails";
    String ChargeDesc = "ChargeDesc";

    String AWBDetails = "AWBDetails";
    String AWBNo = "AWBNo";
    String AWBNumber = "AWBNumber";


    /**
     * Both base URLs end with a slash and the paths below start without one, so joining them
     * gives, for example, the base followed directly by login.
     */
    String NewBaseUrl = "https://portal.cargo-operator.example/api/";
    String BaseUrl = "http://demo.app-vendor.example/live/turant/";
    String ServiceRegister = "register";
    String ServiceLogin = "login";
    /**
     * A path can contain its own slash, as the three password routes do, which places it one level
     * below the base.
     */
    String ServiceForgotPassword = "password/email";
    String ServiceForgotOtpVerify = "password/reset";
    String ServiceResetPassword = "password/update";
    String ServiceGetCustomerType = "get-customer-type";
    String ServiceGetCountry = "get-country";
    String ServiceSearchTrackDetail = "save-search-tracking-deatil";
    String ServiceAddFeedback = "add-feedback";
    /**
     * Request parameter names, sent as the literal text of each value.
     */
    String step = "step";
    String cargo_courier_type = "cargo_courier_type";
    String intl_domestic_type = "intl_domestic_type";
    String tracking_nos = "tracking_nos";

    String awb_num1 = "awb_num1";
    String awb_num2 = "awb_num2";
    String cod_awb_num = "cod_awb_num";

    String importexporttype = "importexporttype";

    String organisation_name = "organisation_name";
    String customer_type = "customer_type";
    String customer_type_other_text = "customer_type_other_text";
    String first_name = "first_name";
    String last_name = "last_name";
    String mobile_no = "mobile_no";
    String email = "email";
    String password = "password";
    String password_confirmation = "password_confirmation";
    String device_token = "device_token";
    String device_type = "device_type";
    String verification_code = "verification_code";
    String confirm_password = "confirm_password";
    String welcome_text = "welcome_text";
    String country = "country";
    String location = "location";
    String contact_list = "contact_list";
    String data = "data";
    String status = "status";
    String message = "message";
    String type = "type";
    String title = "title";
    String flag_feedback = "flag_feedback";
    /**
     * These keys are lower-case with underscores, unlike the CamelCase tracking keys above; each
     * must be kept exactly as written for a lookup to match.
     */
    String is_logout = "is_logout";
    String rank = "rank";




// ResponseMessages
    String responseMessage = "responseMessage";
    String response = "response";
    /**
     * The explicit public static final adds nothing to what interface fields already are; these
     * constants behave exactly like the ones above.
     */
    public static final String ACTIVITY = "ACTIVITY";


    /**
     * From here on, values are upper-case with spaces and punctuation, so they only work as string
     * keys or labels, never as identifiers.
     */
    public static final String IGM_NO = "IGM NO";
    public static final String IGM_YEAR = "IGM YEAR";
    public static final String IGM_DETAILS = "IGM DETAILS";
    public static final String MAWB_DETAILS = "MAWB DETAILS";
    public static final String HAWB_DETAILS = "HAWB DETAILS";
    public static final String PACKAGES = "PACKAGES";



    public static final String TC_NO = "TC-NO";
    public static final String TC_Date = "TC-DATE";
    public static final String ARVD_WT = "ARVD WT";
    public static final String ARVD_PKGS = "ARVD PKGS";
    public static final String DMG_PKGS = "DMG PKGS";

    public static final String SB_NO = "SB NO";
    public static final String SB_DATE = "SB DATE";
    public static final String FOB_VALUE = "FOB VALUE";
    public static final String AMOUNT = "AMOUNT";
    public static final String PKGS = "PKGS";
    public static final String AWB_STATUS = "AWB STATUS";
    public static final String AWB_STATUS_DETAILS = "AWB STATUS DETAILS";

    public static final String FINAL_DELIVERY_DT = "FINAL DELIVERY DT";
    public static final String GROSS_WGT = "GROSS WGT";
    public static final String CHG_WT = "CHG WT";
    public static final String CHARGABLE_WGT = "CHARGABLE WGT";
    public static final String CHARGE_CODE = "CHARGE CODE";


    public static final String SHIPPING_BILL_DETAILS = "SHIPPING BILL DETAILS";
    public static final String HAWB_NO = "HAWB NO";
    /**
     * Punctuation is part of the value: NO. OF PKGS keeps its dot and spaces, and a lookup with NO
     * OF PKGS finds nothing.
     */
    public static final String NO_OF_PKGS = "NO. OF PKGS";
    public static final String GROSS_WEIGHT = "GROSS WEIGHT";
    public static final String DOCUMENT_STTS = "DOCUMENT STTS";
    public static final String CHARGABLE_WEIGHT = "CHARGABLE WEIGHT";
    public static final String NATURE_OF_GOODS = "NATURE OF GOODS";
    public static final String LOADING_DETAILS = "LOADING DETAILS";
    public static final String FLIGHT_DETAILS = "FLIGHT DETAILS";
    public static final String BC_DETAILS = "BC DETAILS";
    public static final String BC_NO = "BC NO";

    public static final String AWB_DETAILS = "AWB DETAILS";
    public static final String DESTINATION = "DESTINATION";
    public static final String BOE_NO = "BOE NO";
    public static final String BOE_DT = "BOE DT";

    public static final String DO_DETAILS = "DO DETAILS";
    public static final String DO_DATE = "DO DATE";
    public static final String FLT_NO = "FLT NO";
    public static final String FLT_DT = "FLT DT";

    public static final String CURRENT_STATUS = "CURRENT STATUS";
    public static final String PAYMENT_DETAILS = "PAYMENT DETAILS";
    /**
     * DATETIME drops the slash only from its name; the slash stays in the value, as it does for
     * PAIDUNPAID and SEGYN.
     */
    public static final String DATETIME = "DATE/TIME";
    public static final String ADDRESS = "ADDRESS";
    public static final String GATE_PASS_DETAILS = "GATE PASS DETAILS";
    public static final String GENERATION_ON = "GENERATION ON";
    public static final String OC_NO = "OC NO";
    public static final String AWB_NUMBER = "AWB NUMBER";
    public static final String PAIDUNPAID = "PAID/UNPAID";
    public static final String GP_NO = "GP NO";
    public static final String SEGYN = "SEG(Y/N)";
    public static final String DO_ISSUED_BY = "DO ISSUED BY";





}
