/*
 * Shows tracking results for a waybill whose details arrive as a JSON string in the "param" intent
 * extra. onCreate parses that JSON to pick a display. For location "del" a WebView loads a portal
 * page built from the two number parts. For "mum" the POST endpoint goes into url and an
 * expandable list is shown. initIntentData then joins the two number parts and sends a cargo or
 * courier request, and the matching parser fills listDataHeader and listDataChild and binds them
 * to a new adapter. addSearchDetails then reports the search and sets feedBack, which decides
 * whether back press is held by a dialog, and onDestroy stops the request queue.
 */
package com.lanmelio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanmelio.Adapter.ExpandableListAdapter;
import com.lanmelio.Extras.AlertDialogManager;
import com.lanmelio.Extras.NetConnectivity;
import com.lanmelio.Extras.SessionManager;
import com.lanmelio.Extras.Utils;
import com.lanmelio.Model.Child;
import com.lanmelio.activity.ActivityFeedbackForm;
import com.lanmelio.retrofit.RetrofitClient;
import com.lanmelio.retrofit.RetrofitService;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class TrackingDetail extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tapping this layout opens the Location screen through onClick below, which this activity
     * handles for both layouts.
     */
    private LinearLayout loutlocation;
    /**
     * Tapping this layout opens MainActivity through onClick below.
     */
    private LinearLayout louttracking;
    /**
     * Link to the feedback form; both error listeners hide it when the tracking request fails.
     */
    private TextView tvRateYourTracking;
    private Context context;
    ExpandableListView expListView;
    ExpandableListAdapter listAdapter;
    /**
     * Section labels in the order the list shows them; each label is also the key of its rows in
     * listDataChild, so the two must use identical strings.
     */
    List<String> listDataHeader;
    /**
     * Maps each section label to its rows; a section whose key has no label mapping is read but
     * never stored here.
     */
    HashMap<String, List<Child>> listDataChild;
    private TextView txttitles;
    private WebView webview;
    /**
     * The parsed "param" JSON; onCreate and initIntentData both build it, and
     * getTrackingDetailsMumbai reads "importexporttype" from it when it builds the request body.
     */
    private JSONObject job;
    private ProgressBar pbar;
    /**
     * Set only in onCreate: the portal page address for "del", or the POST endpoint for "mum";
     * getTrackingDetailsMumbai posts to whatever it holds, so onCreate must assign it before
     * initIntentData runs.
     */
    private String url;
    /**
     * Compared with "del", ignoring case, in both success listeners to keep the list hidden while
     * the WebView shows the page.
     */
    String location;
    private String intl_domestic_type;
    private String type;
    /**
     * Key iterator for the fields of one element; kept apart from iters because the parsers walk
     * the fields inside the loop over sections.
     */
    private Iterator<String> iter;
    /**
     * The row being filled; each field or array element gets a fresh instance before it is added
     * to a list.
     */
    private Child child;
    AlertDialog.Builder builder;
    /**
     * Key iterator over the sections of the first response element in both parsers.
     */
    private Iterator<String> iters;
    private TextView txEmptyTracking;
    /**
     * Raw JSON text from the intent; onCreate and initIntentData both parse it inside try blocks,
     * so a missing key skips the rest of that block and does not crash the screen.
     */
    private String param;
    SessionManager sessionManager;
    /**
     * Concatenation of awb_num1 and awb_num2, sent both to the tracking endpoint and, as
     * tracking_nos, to the search endpoint.
     */
    String awbNumber;
    /**
     * Starts at 2 so back press works normally; only a server flag_feedback of 0 makes
     * onBackPressed show the feedback dialog, and 1 or 2 leave it alone.
     */
    int feedBack = 2;
    boolean isEmpty = false;
    /** The queue of this screen's tracking request, stopped with the screen. */
    private RequestQueue requestQueue;

    /**
     * Shown only for the "mum" location, where the list is used; hidden for "del".
     */
    ImageView ivCsia, ivAppIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracking_detail);
        context = this;
        // The session supplies the access token that addSearchDetails passes to the Retrofit
        // client.
        sessionManager = SessionManager.Companion.getInstance(context);
        louttracking = findViewById(R.id.louttracking);
        loutlocation = findViewById(R.id.loutlocation);
        webview = findViewById(R.id.webview);
        expListView = findViewById(R.id.lvExp);
        pbar = findViewById(R.id.progressBar);
        txEmptyTracking = findViewById(R.id.tx_empty);
        tvRateYourTracking = findViewById(R.id.tv_rate_your_tracking);

        // Read before the try below; every later use of param also sits inside a try block.
        param = getIntent().getStringExtra("param");
        ivAppIcon = findViewById(R.id.ic_app_icon);
        ivCsia = findViewById(R.id.ic_csia_icon);

        // If any getString here throws, the rest of this block is skipped and url and location
        // keep their earlier values, while the toolbar and listener setup after the catch still
        // runs.
        try {
            job = new JSONObject(param);
            intl_domestic_type = job.getString("intl_domestic_type");
            location = job.getString("location");
            // Location is matched ignoring case, so "DEL" and "Del" also take the WebView path.
            if (job.getString("location").equalsIgnoreCase("del")) {
                expListView.setVisibility(View.GONE);
                txEmptyTracking.setVisibility(View.GONE);
                ivAppIcon.setVisibility(View.GONE);
                ivCsia.setVisibility(View.GONE);
                webview.setVisibility(View.VISIBLE);
                // Only "Domestic", ignoring case, selects the domestic page; any other type,
                // including an empty one, takes the international page.
                url = (intl_domestic_type.equalsIgnoreCase("Domestic")) ? "https://dcsc.in:7002/DCSCDOM_webportal/GetDomTracking.do?step=Go&awbpfx=" : "https://dcsc.in:7002/DCSC_webportal/GetIntTracking.do?step=Go&awbpfx=";
                // The query ends with the first number part, then cod_awb_num and location; with
                // awb_num1 "176", awb_num2 "12345675" and location "del" it ends
                // "...awbpfx=176&cod_awb_num=12345675&location=del".
                url = url + job.getString("awb_num1") + "&" + "cod_awb_num" + "=" + job.getString("awb_num2") + "&" + "location" + "=" + job.getString("location");
                Log.e("url", url);
                webview.loadUrl(url);
                //Set Java Script
                webview.getSettings().setJavaScriptEnabled(true);
                webview.setVerticalScrollBarEnabled(true);

                //Disable Zoom
                webview.getSettings().setBuiltInZoomControls(false);
                webview.getSettings().setSupportZoom(false);

                webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webview.getSettings().setAllowFileAccess(true);
                webview.getSettings().setDomStorageEnabled(true);
                webview.getSettings().setJavaScriptEnabled(true);
                // Setting any WebViewClient keeps pages opened from links inside this WebView
                // instead of handing them to a browser; this one only logs load errors and leaves
                // the page as it is.
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        Log.e("TrackingDetails", "onReceivedError: ");
                    }
                });
                //ScrollBar style
                webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
                webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

                // Display progress bar while the webpage is loading
                webview.setWebChromeClient(new WebChromeClient() {
                    // Every progress update shows the bar again, and only the final update at 100
                    // hides it, so the bar stays up through partial loads and redirects.
                    public void onProgressChanged(WebView view, int progress) {
                        TrackingDetail.this.pbar.setVisibility(View.VISIBLE);
                        if (progress == 100) {
                            TrackingDetail.this.pbar.setVisibility(View.GONE);
                        }
                    }
                });

            } else if (job.getString("location").equalsIgnoreCase("mum")) {
                ivAppIcon.setVisibility(View.VISIBLE);
                ivCsia.setVisibility(View.VISIBLE);
                webview.setVisibility(View.GONE);
                expListView.setVisibility(View.VISIBLE);

                // Cargo shipments use one fixed endpoint; courier shipments pick the import or
                // export endpoint from importexporttype, and any value other than "Import" counts
                // as export.
                if ((job.getString("cargo_courier_type")).equalsIgnoreCase("Cargo")) {
                    url = "https://cargo.gvk.com/ColdChainTrackTraceInterface_Turant/api/CSCTrackandTraceLogDetails";
                } else {
                    if (job.getString("importexporttype").equalsIgnoreCase("Import")) {
                        url = "https://cargo.gvk.com/CourierImpColdChainTrackTraceInt_Turant/api/TrackandTraceLogDetails";
                    } else {
                        url = "https://cargo.gvk.com/CourierExpColdChainTrackTraceInt_Turant/api/ExpTrackandTraceLogDetails";
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Replaces the standard title bar with a custom view; back and title come from that layout
        // and the system home button is switched off.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true); //show custom title
        getSupportActionBar().setCustomView(R.layout.item_toolbar);  //layout for custom title xml
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        View v = getSupportActionBar().getCustomView();
        txttitles = v.findViewById(R.id.txttitle);
        txttitles.setText("Cargo Tracking Details");
        ImageView ivBack = v.findViewById(R.id.iv_back);
        ImageView call_us = v.findViewById(R.id.ic_call_us);
        // The call button in the shared toolbar layout is hidden on this screen.
        call_us.setVisibility(View.GONE);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through this activity's onBackPressed so the feedback check runs before
                // leaving.
                onBackPressed();
            }
        });

        tvRateYourTracking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TrackingDetail.this, ActivityFeedbackForm.class));
            }
        });

        // Runs after url has been set above, because the courier request posts to url; it also
        // runs for "del", where its success listener keeps the list hidden.
        initIntentData();

        // Listview on group click listener
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning false leaves the list's own expand and collapse handling in place.
                return false;
            }
        });
// Listview on expand listener: keep only one group expanded
        expListView
                .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                    @Override
                    public void onGroupExpand(int groupPosition) {
                        // With three groups, expanding group 1 collapses groups 0 and 2, so at
                        // most one section is open at a time.
                        int itemCount = listAdapter.getGroupCount();
                        for (int i = 0; i < itemCount; ++i) {
                            if (i != groupPosition) {
                                expListView.collapseGroup(i);
                            }
                        }
                    }
                });
// Listview on collapse listener
        expListView
                .setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

                    @Override
                    public void onGroupCollapse(int groupPosition) {
                    }
                });
// Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                return false;
            }
        });
        // Both layouts share this activity's onClick, which tells them apart by view id.
        loutlocation.setOnClickListener(this);
        louttracking.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // The queue is null when no request was sent, such as when offline or when param failed to
        // parse; stopping it drops pending requests so no listener touches views after the screen
        // is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    public void onBackPressed() {
        // Only a flag value of 0 from the search endpoint blocks leaving; the initial 2 and any
        // other value go straight to the default back handling.
        if (feedBack == 0) {
            builder = new AlertDialog.Builder(context);
            // The dialog cannot be dismissed by tapping outside; its only button opens the
            // feedback form on top of this screen, which stays open.
            builder.setMessage("Share the feedback before exiting.")
                    .setCancelable(false)
                    .setNeutralButton("OK", (dialog, which) -> startActivity(new Intent(context, ActivityFeedbackForm.class)));
            AlertDialog alertDialog = builder.create();
            alertDialog.setTitle(context.getResources().getString(R.string.app_name));
            alertDialog.show();
        } else {
            super.onBackPressed();
        }
    }


    private void initIntentData() {

        try {
            // Parses param again rather than reusing job, so this method works from the intent
            // alone.
            job = new JSONObject(param);
            // The two parts are joined with no separator: "176" and "12345675" give "17612345675".
            awbNumber = job.getString("awb_num1") + job.getString("awb_num2");
            Log.e("awbNumber", awbNumber);
            // Cargo goes to the fixed cargo endpoint; every other type goes to the courier method,
            // which posts to url as set in onCreate.
            if (job.getString("cargo_courier_type").equalsIgnoreCase("Cargo")) {
                getTrackingDetailsCargo(awbNumber);
            } else {
                getTrackingDetailsMumbai(awbNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts {"AWBNo": number} as JSON and fills the list from the reply; this endpoint is the same
     * one onCreate stores in url for cargo.
     */
    public void getTrackingDetailsCargo(String AWBNO) {
        Log.e("in ", "cart");
        try {
            // Offline, no request is sent and only an alert is shown, so requestQueue stays null.
            if (NetConnectivity.isOnline(Application.getInstance())) {
                try {
                    JSONObject reqObj = new JSONObject();
                    reqObj.put("AWBNo", AWBNO);

                    Log.e("reqObj", reqObj.toString());

                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://cargo.gvk.com/ColdChainTrackTraceInterface_Turant/api/CSCTrackandTraceLogDetails", reqObj, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("success", "success");
                                // The progress bar is hidden on any reply, before the body is
                                // checked.
                                pbar.setVisibility(View.GONE);
                                // This matches "del" ignoring case, as onCreate does.
                                if (location.equalsIgnoreCase("del")) {
                                    txEmptyTracking.setVisibility(View.GONE);
                                    expListView.setVisibility(View.GONE);
                                } else {
                                    txEmptyTracking.setVisibility(View.GONE);
                                    expListView.setVisibility(View.VISIBLE);
                                }

                                if (response != null) {
                                    try {
                                        Log.e("Response", response.toString());
                                        response.optInt("status");
                                        // addSearchDetails runs even when the parser shows its
                                        // error dialog, because the parser catches its own JSON
                                        // errors and returns normally.
                                        parseResponseCargo(response);
                                        addSearchDetails();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                // An error without networkResponse, such as a timeout or a lost
                                // connection, shows the same empty state.
                                if (error.networkResponse == null || error.networkResponse.statusCode != 200) {
                                    pbar.setVisibility(View.GONE);
                                    txEmptyTracking.setVisibility(View.VISIBLE);
                                    tvRateYourTracking.setVisibility(View.GONE);
                                    expListView.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Each call builds a new queue and keeps it in requestQueue, so onDestroy
                    // stops the latest one.
                    requestQueue = Volley.newRequestQueue(this);
                    requestQueue.add(jsonObjectRequest);

                } catch (Exception e) {
                    Log.e("error", e.getMessage());
                }
            } else {
                AlertDialogManager.showAlertDialog(context, "Network error", "No Internet Connected", false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads one waybill from the cargo reply into section labels and rows, then binds a new
     * adapter; when Status is false it shows the server message and leaves the list as it was.
     */
    private void parseResponseCargo(JSONObject response) {

        try {
            // Status is read as a boolean; a reply without it throws JSONException, caught at the
            // end, so neither the list nor the dialog appears.
            if (response.getBoolean("Status")) {
                listDataHeader = new ArrayList<>();
                listDataChild = new HashMap<>();
                List<Child> list = new ArrayList<>();

                if (Utils.contains(response, "response")) {
                    // The "response" member is JSON text holding an array, parsed a second time
                    // here; only element 0 is read, and an empty array throws before any adapter
                    // is set.
                    JSONArray jsonArray = new JSONArray(response.getString("response"));
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    // Each key of the first element is one section, such as AWBDetails or
                    // EventDetails.
                    iters = jsonObject.keys();
                    while (iters.hasNext()) {
                        String key = iters.next();

                        if (Utils.contains(jsonObject, key)) {
                            // A result of 1 takes the object branch, one row per field; any other
                            // result takes the array branch, one row per element.
                            int isObject = Utils.isarrayorObject(jsonObject, key);

                            if (isObject == 1) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject(key);
                                // Each section gets its own list of rows, as in the array branch.
                                list = new ArrayList<>();
                                // Only these three keys get a header; any other section adds no
                                // header and its rows are never stored.
                                if (key.equalsIgnoreCase("AWBDetails")) {
                                    listDataHeader.add("AWB Details");
                                } else if (key.equalsIgnoreCase("EventDetails")) {
                                    listDataHeader.add("AWB Status Details");
                                } else if (key.equalsIgnoreCase("ULDDetails")) {
                                    listDataHeader.add("Loading Details");
                                }

                                iter = jsonObject1.keys();

                                while (iter.hasNext()) {
                                    // A new Child for each field, so rows never share an instance.
                                    child = new Child();
                                    String key1 = iter.next();
                                    // Labels are matched ignoring case; a field with no match gets
                                    // a value but no name.
                                    if (key1.equalsIgnoreCase("AWBNumber")) {
                                        child.setName("AWB Number:");
                                    } else if (key1.equalsIgnoreCase("Dest")) {
                                        child.setName("Dest:");
                                    } else if (key1.equalsIgnoreCase("Pieces")) {
                                        child.setName("Pieces:");
                                    } else if (key1.equalsIgnoreCase("GrossWt")) {
                                        child.setName("Gross Weight:");
                                    } else if (key1.equalsIgnoreCase("ChargeWt")) {
                                        child.setName("Charge Weight:");
                                    } else if (key1.equalsIgnoreCase("VolWt")) {
                                        child.setName("Vol Weight:");
                                    } else if (key1.equalsIgnoreCase("TDGDt")
                                            || key1.equalsIgnoreCase("BAGDate")
                                            || key1.equalsIgnoreCase("BTTDate")) {

                                    } else if (key1.equalsIgnoreCase("FlightNo")) {
                                        child.setName("Flight No.:");
                                    } else if (key1.equalsIgnoreCase("FlightDate")) {
                                        child.setName("Flight Date:");
                                    } else if (key1.equalsIgnoreCase("EWRNo")) {

                                    } else if (key1.equalsIgnoreCase("ReceiptNo")) {
                                        child.setName("Receipt No.:");
                                    } else if (key1.equalsIgnoreCase("ReceiptDate")) {
                                        child.setName("Receipt Date:");
                                    } else if (key1.equalsIgnoreCase("TaxAmount")) {
                                        child.setName("Tax Amount:");
                                    } else if (key1.equalsIgnoreCase("TotalAmount")) {
                                        child.setName("Total Amount:");
                                    } else if (key1.equalsIgnoreCase("ChargeDesc")) {
                                        child.setName("Charge Description:");
                                    } else if (key1.equalsIgnoreCase("SBNo")) {
                                        child.setName("SB No.:");
                                    } else if (key1.equalsIgnoreCase("SBDate")) {
                                        child.setName("SB Date:");
                                    } else if (key1.equalsIgnoreCase("HAWBNo")) {
                                        child.setName("HAWB No.:");
                                    } else if (key1.equalsIgnoreCase("FOBValue")) {
                                        child.setName("FOB Value:");
                                    } else if (key1.equalsIgnoreCase("ULDNo")) {
                                        child.setName("ULD No.:");
                                    } else if (key1.equalsIgnoreCase("ULDType")) {
                                        child.setName("ULD Type:");
                                    } else if (key1.equalsIgnoreCase("Status")) {
                                        child.setName("Status:");
                                    } else if (key1.equalsIgnoreCase("STDDt")) {
                                        child.setName("STD Date:");
                                    } else if (key1.equalsIgnoreCase("EventName")) {

                                    } else if (key1.equalsIgnoreCase("EventDesc")) {
                                        child.setName("Event Description:");
                                    } else if (key1.equalsIgnoreCase("UpdateOn")) {
                                        child.setName("Update On:");
                                    } else if (key1.equalsIgnoreCase("EventValue")) {
                                        child.setName("Event Value:");
                                    }

                                    if (key1.equalsIgnoreCase("TDGDt")
                                            || key1.equalsIgnoreCase("BAGDate")
                                            || key1.equalsIgnoreCase("BTTDate")) {

                                    } else if (key1.equalsIgnoreCase("EWRNo")) {

                                    } else if (key1.equalsIgnoreCase("EventName")) {

                                    } else {
                                        // Every field not excluded above takes its value as text
                                        // through getString.
                                        child.setValue(jsonObject1.getString(key1));
                                    }
                                    list.add(child);
                                }

                                // The rows go under the same label that was added to
                                // listDataHeader, so header and map stay in step.
                                if (key.equalsIgnoreCase("AWBDetails")) {
                                    listDataChild.put("AWB Details", list);
                                } else if (key.equalsIgnoreCase("EventDetails")) {

                                    listDataChild.put("AWB Status Details", list);
                                } else if (key.equalsIgnoreCase("ULDDetails")) {
                                    listDataChild.put("Loading Details", list);
                                }

                                // Sorting after each section keeps the headers in alphabetical
                                // order whatever the key order: "Loading Details", "AWB Details"
                                // and "AWB Status Details" become "AWB Details", "AWB Status
                                // Details", "Loading Details".
                                Collections.sort(listDataHeader, new Comparator<String>() {
                                    @Override
                                    public int compare(String s1, String s2) {
                                        return s1.compareToIgnoreCase(s2);
                                    }
                                });
                            } else {
                                // getJSONArray throws if the member is neither object nor array,
                                // which ends the whole parse in the outer catch.
                                JSONArray jsonArray1 = jsonObject.getJSONArray(key);
                                if (key.equalsIgnoreCase("AWBDetails")) {
                                    listDataHeader.add("AWB Details");
                                } else if (key.equalsIgnoreCase("EventDetails")) {
                                    listDataHeader.add("AWB Status Details");
                                } else if (key.equalsIgnoreCase("ULDDetails")) {
                                    listDataHeader.add("Loading Details");
                                }

                                list = new ArrayList<>();
                                // Array branch: each element of the array becomes a single Child,
                                // not one Child per field. A fresh list is started for every
                                // section, as in the object branch.
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                                    child = new Child();

                                    iter = jsonObject1.keys();

                                    // builder collects the labels and builder1 the values, with
                                    // separators placed so the adapter can pair them line by line.
                                    StringBuilder builder = new StringBuilder();
                                    StringBuilder builder1 = new StringBuilder();

                                    // Counts keys read so far, so the last key of an element, when
                                    // skip equals length minus one, gets no trailing blank lines.
                                    int skip = 0;
                                    while (iter.hasNext()) {
                                        String key1 = iter.next();
                                        // The last entry gets no trailing line breaks
                                        if ((jsonObject1.length() - 1) == skip) {

                                            // For an element with keys Dest and Pieces, Dest falls
                                            // through to the other branch and Pieces lands here,
                                            // giving name "Dest:\n\nPieces:".
                                            if (key1.equalsIgnoreCase("AWbnumber")) {
                                                builder.append("Awb Number:");
                                            } else if (key1.equalsIgnoreCase("Dest")) {
                                                builder.append("Dest:");
                                            } else if (key1.equalsIgnoreCase("Pieces")) {
                                                builder.append("Pieces:");
                                            } else if (key1.equalsIgnoreCase("GrossWt")) {
                                                builder.append("Gross Weight:");
                                            } else if (key1.equalsIgnoreCase("ChargeWt")) {
                                                builder.append("Charge Weight:");
                                            } else if (key1.equalsIgnoreCase("VolWt")) {
                                                builder.append("Vol Weight:");
                                            } else if (key1.equalsIgnoreCase("TDGDt")
                                                    || key1.equalsIgnoreCase("BAGDate")
                                                    || key1.equalsIgnoreCase("BTTDate")) {

                                            } else if (key1.equalsIgnoreCase("FlightNo")) {
                                                builder.append("Flight No.:");
                                            } else if (key1.equalsIgnoreCase("FlightDate")) {
                                                builder.append("Flight Date:");
                                            } else if (key1.equalsIgnoreCase("EWRNo")) {

                                            } else if (key1.equalsIgnoreCase("ReceiptNo")) {
                                                builder.append("Receipt No.:");
                                            } else if (key1.equalsIgnoreCase("ReceiptDate")) {
                                                builder.append("Receipt Date:");
                                            } else if (key1.equalsIgnoreCase("TaxAmount")) {
                                                builder.append("Tax Amount:");
                                            } else if (key1.equalsIgnoreCase("TotalAmount")) {
                                                builder.append("Total Amount:");
                                            } else if (key1.equalsIgnoreCase("ChargeDesc")) {
                                                builder.append("Charge Description:");
                                            } else if (key1.equalsIgnoreCase("SBNo")) {
                                                builder.append("SB No.:");
                                            } else if (key1.equalsIgnoreCase("SBDate")) {
                                                builder.append("SB Date:");
                                            } else if (key1.equalsIgnoreCase("HAWBNo")) {
                                                builder.append("HAWB No.:");
                                            } else if (key1.equalsIgnoreCase("FOBValue")) {
                                                builder.append("FOB Value:");
                                            } else if (key1.equalsIgnoreCase("ULDNo")) {
                                                builder.append("ULD No.:");
                                            } else if (key1.equalsIgnoreCase("ULDType")) {
                                                builder.append("ULD Type:");
                                            } else if (key1.equalsIgnoreCase("Status")) {
                                                builder.append("Status:");
                                            } else if (key1.equalsIgnoreCase("STDDt")) {
                                                builder.append("STD Date:");
                                            } else if (key1.equalsIgnoreCase("EventName")) {

                                            } else if (key1.equalsIgnoreCase("EventDesc")) {
                                                builder.append("Event Description:");
                                            } else if (key1.equalsIgnoreCase("UpdateOn")) {
                                                builder.append("Update On:");
                                            } else if (key1.equalsIgnoreCase("EventValue")) {
                                                builder.append("Event Value:");
                                            }

                                            if (key1.equalsIgnoreCase("TDGDt")
                                                    || key1.equalsIgnoreCase("BAGDate")
                                                    || key1.equalsIgnoreCase("BTTDate")) {

                                            } else if (key1.equalsIgnoreCase("EWRNo")) {

                                            } else if (key1.equalsIgnoreCase("EventName")) {

                                            } else {
                                                builder1.append(jsonObject1.getString(key1));
                                            }
                                        } else {

                                            // Entries before the last get a blank-line gap after
                                            // the label; the value branch below adds the same gap
                                            // so labels and values stay on matching lines.
                                            if (key1.equalsIgnoreCase("AWbnumber")) {
                                                builder.append("Awb Number:\n\n");
                                            } else if (key1.equalsIgnoreCase("Dest")) {
                                                builder.append("Dest:\n\n");
                                            } else if (key1.equalsIgnoreCase("Pieces")) {
                                                builder.append("Pieces:\n\n");
                                            } else if (key1.equalsIgnoreCase("GrossWt")) {
                                                builder.append("Gross Weight:\n\n");
                                            } else if (key1.equalsIgnoreCase("ChargeWt")) {
                                                builder.append("Charge Weight:\n\n");
                                            } else if (key1.equalsIgnoreCase("VolWt")) {
                                                builder.append("Vol Weight:\n\n");
                                            } else if (key1.equalsIgnoreCase("TDGDt")
                                                    || key1.equalsIgnoreCase("BAGDate")
                                                    || key1.equalsIgnoreCase("BTTDate")) {

                                            } else if (key1.equalsIgnoreCase("FlightNo")) {
                                                builder.append("Flight No.:\n\n");
                                            } else if (key1.equalsIgnoreCase("FlightDate")) {
                                                // FlightDate gets no gap on its label, and the value
                                                // branch below leaves its value without a gap as
                                                // well, so both run straight into the next entry.
                                                builder.append("Flight Date:");
                                            } else if (key1.equalsIgnoreCase("EWRNo")) {

                                            } else if (key1.equalsIgnoreCase("ReceiptNo")) {
                                                builder.append("Receipt No.:\n\n");
                                            } else if (key1.equalsIgnoreCase("ReceiptDate")) {
                                                builder.append("Receipt Date:\n\n");
                                            } else if (key1.equalsIgnoreCase("TaxAmount")) {
                                                builder.append("Tax Amount:\n\n");
                                            } else if (key1.equalsIgnoreCase("TotalAmount")) {
                                                builder.append("Total Amount:\n\n");
                                            } else if (key1.equalsIgnoreCase("ChargeDesc")) {
                                                builder.append("Charge Description:\n\n");
                                            } else if (key1.equalsIgnoreCase("SBNo")) {
                                                builder.append("SB No.:\n\n");
                                            } else if (key1.equalsIgnoreCase("SBDate")) {
                                                builder.append("SB Date:\n\n");
                                            } else if (key1.equalsIgnoreCase("HAWBNo")) {
                                                builder.append("HAWB No.:\n\n");
                                            } else if (key1.equalsIgnoreCase("FOBValue")) {
                                                builder.append("FOB Value:\n\n");
                                            } else if (key1.equalsIgnoreCase("ULDNo")) {
                                                builder.append("ULD No.:\n\n");
                                            } else if (key1.equalsIgnoreCase("ULDType")) {
                                                builder.append("ULD Type:\n\n");
                                            } else if (key1.equalsIgnoreCase("Status")) {
                                                builder.append("Status:\n\n");
                                            } else if (key1.equalsIgnoreCase("STDDt")) {
                                                builder.append("STD Date:\n\n");
                                            } else if (key1.equalsIgnoreCase("EventName")) {

                                            } else if (key1.equalsIgnoreCase("EventDesc")) {
                                                builder.append("Event Description:\n\n");
                                            } else if (key1.equalsIgnoreCase("UpdateOn")) {
                                                builder.append("Update On:\n\n");
                                            } else if (key1.equalsIgnoreCase("EventValue")) {
                                                builder.append("Event Value:\n\n");
                                            }

                                            if (key1.equalsIgnoreCase("TDGDt")
                                                    || key1.equalsIgnoreCase("BAGDate")
                                                    || key1.equalsIgnoreCase("BTTDate")) {

                                            } else if (key1.equalsIgnoreCase("EWRNo")) {

                                            } else if (key1.equalsIgnoreCase("EventName")) {

                                            } else {


                                                // Matching the label above: FlightDate's value has
                                                // no trailing gap, any other shown value does.
                                                if (key1.equalsIgnoreCase("FlightDate")) {
                                                    builder1.append(jsonObject1.getString(key1));

                                                } else {
                                                    builder1.append(jsonObject1.getString(key1) + "\n\n");
                                                }

                                            }
                                        }
                                        // Counts every key, including skipped ones, so the
                                        // last-entry test uses the key's position, not the number
                                        // of entries shown.
                                        skip++;
                                    }

                                    // One Child per array element: name holds all labels and value
                                    // all values, joined by the same separators.
                                    child.setName(builder.toString());
                                    child.setValue(builder1.toString());
                                    list.add(child);
                                }

                                if (key.equalsIgnoreCase("AWBDetails")) {
                                    listDataChild.put("AWB Details", list);
                                } else if (key.equalsIgnoreCase("EventDetails")) {
                                    listDataChild.put("AWB Status Details", list);
                                } else if (key.equalsIgnoreCase("ULDDetails")) {
                                    listDataChild.put("Loading Details", list);
                                }

                                Collections.sort(listDataHeader, new Comparator<String>() {
                                    @Override
                                    public int compare(String s1, String s2) {
                                        return s1.compareToIgnoreCase(s2);
                                    }
                                });
                            }
                        }
                    }
                }

                // A new adapter replaces any earlier one, built from the header list and map
                // filled above.
                listAdapter = new com.lanmelio.Adapter.ExpandableListAdapter(this, listDataHeader, listDataChild);

                expListView.setAdapter(listAdapter);

            } else {
                // Shown only when Status is false; a missing message throws JSONException and the
                // catch below logs it.
                AlertDialogManager.showAlertDialog(context, "Error Response", response.getString("message"), false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to url, which onCreate set to the import or export endpoint from importexporttype; the
     * request body also depends on that field.
     */
    public void getTrackingDetailsMumbai(String AWbno) {

        Log.e("in ", "cart2");

        try {
            if (NetConnectivity.isOnline(Application.getInstance())) {
                try {
                    JSONObject reqObj = new JSONObject();
                    try {
                        Log.e("importexporttype", job.getString("importexporttype"));
                        // Import sends the number as HAWBNo with MAWBNo as a single space and Mode
                        // "S"; every other type sends it as AWBNumber with an empty Mode.
                        if (job.getString("importexporttype").equalsIgnoreCase("Import")) {
                            reqObj.put("HAWBNo", AWbno);
                            reqObj.put("MAWBNo", " ");
                            reqObj.put("Mode", "S");
                        } else {
                            reqObj.put("AWBNumber", AWbno);
                            reqObj.put("Mode", "");
                        }

                        Log.e("reqObj", reqObj.toString());

                        // Success and error listeners run on the main thread, which is why they
                        // can change view visibility directly.
                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, reqObj, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                try {
                                    Log.e("success", "success");
                                    pbar.setVisibility(View.GONE);
                                    if (location.equalsIgnoreCase("del")) {
                                        txEmptyTracking.setVisibility(View.GONE);
                                        expListView.setVisibility(View.GONE);
                                    } else {
                                        txEmptyTracking.setVisibility(View.GONE);
                                        expListView.setVisibility(View.VISIBLE);
                                    }

                                    if (response != null) {
                                        try {
                                            Log.e("Response", response.toString());
                                            response.optInt("status");
                                            parseResponseMumbai(response);
                                            addSearchDetails();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                try {
                                    // A timeout or lost connection leaves networkResponse null, so
                                    // this line throws and the catch below shows the same empty
                                    // state.
                                    if (error.networkResponse.statusCode != 200) {
                                        pbar.setVisibility(View.GONE);
                                        txEmptyTracking.setVisibility(View.VISIBLE);
                                        tvRateYourTracking.setVisibility(View.GONE);
                                        expListView.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    pbar.setVisibility(View.GONE);
                                    txEmptyTracking.setVisibility(View.VISIBLE);
                                    tvRateYourTracking.setVisibility(View.GONE);
                                    expListView.setVisibility(View.GONE);
                                    e.printStackTrace();

                                }


                            }
                        });
                        // A new queue per call, stored so onDestroy can stop it.
                        requestQueue = Volley.newRequestQueue(this);
                        requestQueue.add(jsonObjectRequest);
                    } catch (Exception ee) {
                        Log.e("error", ee.getMessage());
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AlertDialogManager.showAlertDialog(context, "Network error", "No Internet Connected", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After each tracking reply, reports the searched number to the app's own API and reads back
     * whether feedback is still needed.
     */
    private void addSearchDetails() {
        try {
            if (NetConnectivity.isOnline(Application.getInstance())) {

                try {
                    // The client is built with the session's access token on every call.
                    RetrofitService apiService = RetrofitClient.INSTANCE.getRetroAuthInstanceNew(sessionManager.getAccessToken()).create(RetrofitService.class);
                    JsonObject object = new JsonObject();
                    // Sends the joined number, for example {"tracking_nos":"17612345675"}.
                    object.addProperty("tracking_nos", awbNumber);

                    Log.e("reqObj", object.toString());

                    apiService.doSearchTrackDetail(object).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                            Log.e("respObj", response.toString());
                            // Retrofit gives a null body for non-success status codes, so then
                            // feedBack keeps its value.
                            if (response.body() != null) {
                                // The Gson body is turned into text and parsed again with org.json
                                // so Utils.contains and getInt can be used on it.
                                String res = response.body().toString();

                                try {
                                    JSONObject object = new JSONObject(res);
                                    if (Utils.contains(object, "flag_feedback")) {
                                        // A reply without flag_feedback leaves feedBack as it was;
                                        // 0 makes the next back press show the feedback dialog.
                                        feedBack = object.getInt("flag_feedback");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // A failed call only logs, so back press keeps working as before.
                            t.printStackTrace();
                        }
                    });
                } catch (Exception e) {
                    Log.e("error", e.getMessage());
                }
            } else {
                AlertDialogManager.showAlertDialog(context, "Network error", "No Internet Connected", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the courier reply into sections, each an array with one row per element, and binds a
     * new adapter; unlike the cargo parser it keeps headers in key order and never sorts them.
     */
    private void parseResponseMumbai(JSONObject response) {
        try {
            // Status false shows the server message; a missing Status throws and is caught at the
            // end with no dialog.
            if (response.getBoolean("Status")) {
                // Headers are gathered in a local list and copied into listDataHeader after each
                // section, so listDataHeader is only replaced once a section has been read.
                List<String> headers = new ArrayList<>();
                listDataChild = new HashMap<>();
                List<Child> list = new ArrayList<>();

                if (Utils.contains(response, "response")) {
                    JSONArray jsonArray = new JSONArray(response.getString("response"));
                    // As in the cargo parser, "response" is JSON text whose element 0 is the only
                    // one read.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    iters = jsonObject.keys();
                    while (iters.hasNext()) {
                        String key = iters.next();

                        if (Utils.contains(jsonObject, key)) {
                            // These top-level keys hold single values, not sections, so they are
                            // passed over.
                            if (key.equalsIgnoreCase("Mode")
                                    || key.equalsIgnoreCase("AWBNumber")
                                    || key.equalsIgnoreCase("HAWBNo")
                                    || key.equalsIgnoreCase("MAWBNo")) {

                            } else {
                                // Sections with no label here add no header, but their rows are
                                // still built below and then dropped, because the map gets no
                                // entry for them.
                                if (key.equalsIgnoreCase("AWBDetails")) {
                                    headers.add("AWB Details");
                                } else if (key.equalsIgnoreCase("IGMDetails")) {
                                    headers.add("IGM Details");
                                } else if (key.equalsIgnoreCase("PackageDetails")) {
                                    headers.add("Package Details");
                                } else if (key.equalsIgnoreCase("ULDDetails")) {
                                    headers.add("Loading Details");
                                } else if (key.equalsIgnoreCase("GPDetails")) {
                                    headers.add("GP Details");
                                } else if (key.equalsIgnoreCase("TruckDetails")) {
                                    headers.add("Truck Details");
                                } else if (key.equalsIgnoreCase("EventDetails")) {
                                    headers.add("AWB Status Details");
                                } else if (key.equalsIgnoreCase("ReceiptDetails")) {
                                    headers.add("Receipt Details");
                                }

                                // Every other key must hold an array; anything else throws
                                // JSONException and ends the whole parse with no adapter set.
                                JSONArray jsonArray1 = jsonObject.getJSONArray(key);

                                list = new ArrayList<>();

                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                                    child = new Child();

                                    iter = jsonObject1.keys();

                                    StringBuilder builder = new StringBuilder();
                                    StringBuilder builder1 = new StringBuilder();
                                    // Unlike the cargo parser, every key, the last one included,
                                    // gets a trailing gap after both label and value.
                                    while (iter.hasNext()) {
                                        String key1 = iter.next();
                                        // The first matching label wins, so a key listed twice in
                                        // this chain always takes its first label.
                                        if (key1.equalsIgnoreCase("AWBNumber")) {
                                            builder.append("Awb Number:\n\n");
                                        } else if (key1.equalsIgnoreCase("AWBNo")) {
                                            builder.append("Awb Number:\n\n");
                                        } else if (key1.equalsIgnoreCase("GrossWt")) {
                                            builder.append("Gross Weight:\n\n");
                                        } else if (key1.equalsIgnoreCase("ChargeWt")) {
                                            builder.append("Charge Weight:\n\n");
                                        } else if (key1.equalsIgnoreCase("VolWt")) {
                                            builder.append("Vol Weight:\n\n");
                                        } else if (key1.equalsIgnoreCase("TDGDt")
                                                || key1.equalsIgnoreCase("BAGDate")
                                                || key1.equalsIgnoreCase("BTTDate")) {

                                        } else if (key1.equalsIgnoreCase("FlightDate")) {
                                            builder.append("Flight Date:\n\n");
                                        } else if (key1.equalsIgnoreCase("EWRNo")) {

                                        } else if (key1.equalsIgnoreCase("TaxAmount")) {
                                            builder.append("Tax Amount:\n\n");
                                        } else if (key1.equalsIgnoreCase("TotalAmount")) {
                                            builder.append("Total Amount:\n\n");
                                        } else if (key1.equalsIgnoreCase("ChargeDesc")) {
                                            builder.append("Charge Description:\n\n");
                                        } else if (key1.equalsIgnoreCase("SBNo")) {
                                            builder.append("SB No.:\n\n");
                                        } else if (key1.equalsIgnoreCase("SBDate")) {
                                            builder.append("SB Date:\n\n");
                                        } else if (key1.equalsIgnoreCase("HAWBNo")) {
                                            builder.append("HAWB No.:\n\n");
                                        } else if (key1.equalsIgnoreCase("FOBValue")) {
                                            builder.append("FOB Value:\n\n");
                                        } else if (key1.equalsIgnoreCase("ULDNo")) {
                                            builder.append("ULD No.:\n\n");
                                        } else if (key1.equalsIgnoreCase("ULDType")) {
                                            builder.append("ULD Type:\n\n");
                                        } else if (key1.equalsIgnoreCase("Status")) {
                                            builder.append("Status:\n\n");
                                        } else if (key1.equalsIgnoreCase("STDDt")) {
                                            builder.append("STD Date:\n\n");
                                        } else if (key1.equalsIgnoreCase("EventName")) {
                                            builder.append("Event Name:\n\n");
                                        } else if (key1.equalsIgnoreCase("EventDate")) {
                                            builder.append("Event Date:\n\n");
                                        } else if (key1.equalsIgnoreCase("EventDesc")) {
                                            builder.append("Event Description:\n\n");
                                        } else if (key1.equalsIgnoreCase("UpdateOn")) {
                                            builder.append("Update On:\n\n");
                                        } else if (key1.equalsIgnoreCase("EventValue")) {
                                            builder.append("Event Value:\n\n");
                                        } else if (key1.equalsIgnoreCase("IGMNo")) {
                                            builder.append("IGM No.\n\n");
                                        } else if (key1.equalsIgnoreCase("MAWBNo")) {
                                            builder.append("MAWB No.:\n\n");
                                        } else if (key1.equalsIgnoreCase("HAWBDescription")) {
                                            builder.append("HAWB Description:\n\n");
                                        } else if (key1.equalsIgnoreCase("ReceviedPieces")) {
                                            builder.append("Recieved Pieces:\n\n");
                                        } else if (key1.equalsIgnoreCase("ReceviedGrWt")) {
                                            builder.append("Received Gross Wt.:\n\n");
                                        } else if (key1.equalsIgnoreCase("ChargebleWt")) {
                                            builder.append("Chargable Wt.:\n\n");
                                        } else if (key1.equalsIgnoreCase("DamagePieces")) {
                                            builder.append("Damaged Pieces:\n\n");
                                        } else if (key1.equalsIgnoreCase("FinalizationStatus")) {
                                            builder.append("Finalization Status:\n\n");
                                        } else if (key1.equalsIgnoreCase("ReceiptNo")) {
                                            builder.append("Receipt No.:\n\n");
                                        } else if (key1.equalsIgnoreCase("ReceiptDate")) {
                                            builder.append("Receipt Date:\n\n");
                                        } else if (key1.equalsIgnoreCase("ChargeDesc")) {
                                            builder.append("Charge Desc:\n\n");
                                        } else if (key1.equalsIgnoreCase("GrWt")) {
                                            builder.append("Gross Wt.:\n\n");
                                        } else if (key1.equalsIgnoreCase("ChWt")) {
                                            builder.append("Chargeable Wt.:\n\n");
                                        } else if (key1.equalsIgnoreCase("Dest")) {
                                            builder.append("Destination:\n\n");
                                        } else if (key1.equalsIgnoreCase("FlightNo")) {
                                            builder.append("Flight No.:\n\n");
                                        } else if (key1.equalsIgnoreCase("FlightDt")) {
                                            builder.append("Flight Date:\n\n");
                                        } else if (key1.equalsIgnoreCase("Status")) {
                                            builder.append("Status:\n\n");
                                        } else if (key1.equalsIgnoreCase("TruckCARR")) {
                                            builder.append("Truck CARR:\n\n");
                                        } else if (key1.equalsIgnoreCase("TruckNo")) {
                                            builder.append("Truck No:\n\n");
                                        } else if (key1.equalsIgnoreCase("TruckDt")) {
                                            builder.append("Truck Date:\n\n");
                                        } else if (key1.equalsIgnoreCase("TruckDt")) {
                                            builder.append("Truck Date:\n\n");
                                        } else if (key1.equalsIgnoreCase("TruckPieces")) {
                                            builder.append("Truck Pieces:\n\n");
                                        } else if (key1.equalsIgnoreCase("TruckStatus")) {
                                            builder.append("Truck Status:\n\n");
                                        } else if (key1.equalsIgnoreCase("GPNo")) {
                                            builder.append("GP Number:\n\n");
                                        } else if (key1.equalsIgnoreCase("GPDate")) {
                                            builder.append("GP Date:\n\n");
                                        } else if (key1.equalsIgnoreCase("Pieces")) {
                                            builder.append("Pieces:\n\n");
                                        } else if (key1.equalsIgnoreCase("DeliveryStatusd")) {
                                            builder.append("Delivery Status:\n\n");
                                        } else if (key1.equalsIgnoreCase("DeliveryDate")) {
                                            builder.append("Delivery Date:\n\n");
                                        }

                                        // Every key appends its value, even one with no label
                                        // above, so labels and values pair line by line only when
                                        // each key in the element has a label.
                                        builder1.append(jsonObject1.getString(key1) + "\n\n");
                                    }

                                    // Each array element becomes one row that holds all of its
                                    // labels and values.
                                    child.setName(builder.toString());
                                    child.setValue(builder1.toString());
                                    list.add(child);
                                }

                                // The rows go under the same label added to headers, keeping
                                // header and map in step.
                                if (key.equalsIgnoreCase("AWBDetails")) {
                                    listDataChild.put("AWB Details", list);
                                } else if (key.equalsIgnoreCase("EventDetails")) {
                                    listDataChild.put("AWB Status Details", list);
                                } else if (key.equalsIgnoreCase("ULDDetails")) {
                                    listDataChild.put("Loading Details", list);
                                } else if (key.equalsIgnoreCase("IGMDetails")) {
                                    listDataChild.put("IGM Details", list);
                                } else if (key.equalsIgnoreCase("PackageDetails")) {
                                    listDataChild.put("Package Details", list);
                                } else if (key.equalsIgnoreCase("TruckDetails")) {
                                    listDataChild.put("Truck Details", list);
                                } else if (key.equalsIgnoreCase("GPDetails")) {
                                    listDataChild.put("GP Details", list);
                                } else if (key.equalsIgnoreCase("ReceiptDetails")) {
                                    listDataChild.put("Receipt Details", list);
                                }
                                // Assigned inside the loop, so listDataHeader points to the shared
                                // headers list as soon as one section has been read.
                                listDataHeader = headers;
                            }
                        }
                    }
                }

                // A new adapter replaces any earlier one; headers stay in the order keys()
                // returned the sections.
                listAdapter = new com.lanmelio.Adapter.ExpandableListAdapter(this, listDataHeader, listDataChild);

                expListView.setAdapter(listAdapter);

            } else {
                // Shown only when Status is false; a missing message throws and is caught below.
                AlertDialogManager.showAlertDialog(context, "Error Response", response.getString("message"), false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mamin, menu);
        return true;
    }

    /**
     * The home action calls the superclass directly, so it leaves without the feedback check in
     * onBackPressed; onCreate switches the home button off.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Each layout opens its own screen on top of this one; this activity is not finished.
        if (v.getId() == R.id.loutlocation) {
            startActivity(new Intent(context, Location.class));
        } else if (v.getId() == R.id.louttracking) {
            startActivity(new Intent(context, MainActivity.class));
        }
    }
}
