/*
 * Runs the cargo tracking screen. The user picks domestic or international, cargo or courier, a
 * location and a type, and enters an air waybill number; the activity then packs these choices
 * into a JSON string and opens TrackingDetail with it. Click and spinner listeners write shared
 * fields (spinlocationtype, location, typeid, cargo_courier_type, intl_domestic_type), and
 * proceed() reads them later, so those choices take effect only if made before the proceed button
 * is pressed. The number is typed either as a prefix and remainder in two fields, or in one field
 * that the proceed handler splits after its third character. Back, the toolbar back icon and the
 * home menu item all open HomeScreen and finish this activity.
 */
package com.lanmelio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.lanmelio.Extras.AlertDialogManager;
import com.lanmelio.Model.LocationModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private Spinner spinlocation, spinType;
    private ImageView imgspinarrow, imgspinarrowtype;
    private TextView btninternational;
    private LinearLayout louttracking, loutlocation;
    private Button btnproceed;
    private Context context;

    private TextView txttitles, btndomestic, awb_number_text, edittextseparator;
    private EditText ediawbnumber, ediawbnumber1,editawbnumber2;
    /**
     * Display and id arrays pair up by index. The location arrays are not read in this class; the
     * spinners are fed from locationModels instead.
     */
    private String[] strInternational, strInternationalId, strDomestic, strDomesticId;
    private String[] strDomesticType, strDomesticTypeId;
    private String[] strInternationalType, strInternationalTypeId;
    private String  location, typeid;
    private JSONObject param;
    /**
     * Set by the proceed button handler just before proceed() runs, and sent as awb_num1 and
     * awb_num2.
     */
    String firstNum, secondNum;
    private ArrayList<LocationModel> locationModels = new ArrayList<>();
    /**
     * 1 while domestic is selected and 2 after any international, cargo or courier click. It
     * decides whether the type spinner stores an id or a label.
     */
    int spinlocationtype = 1;
    /**
     * cargo_courier_type stays null until cargo or courier is clicked. intl_domestic_type starts
     * as "Domestic" so a domestic request needs no click.
     */
    private String cargo_courier_type, intl_domestic_type = "Domestic";
    /**
     * Set when focus leaves an emptied second AWB field, and cleared once a fourth character typed
     * into the first field has been moved across.
     */
    private boolean isAfterEdit = false;

    private TextView btncargo;
    private TextView btncourier;
    private View type_spinner_wrapper;
    private View intl_selection_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = MainActivity.this;

        // Replaces the action bar content with the item_toolbar layout, whose title and back icon
        // are looked up from the custom view below.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.item_toolbar);
        View view = getSupportActionBar().getCustomView();

        txttitles = view.findViewById(R.id.txttitle);
        txttitles.setText("Cargo Tracking");

        ImageView iv_back = view.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(view1 -> {
            startActivity(new Intent(MainActivity.this, HomeScreen.class));
            finish();
        });

        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        btndomestic = findViewById(R.id.txtdomestic);
        louttracking = findViewById(R.id.louttracking);
        loutlocation = findViewById(R.id.loutlocation);
        btninternational = findViewById(R.id.txtinternational);
        spinlocation = findViewById(R.id.spinner2);
        type_spinner_wrapper = findViewById(R.id.type_spinner_wrapper);
        spinType = findViewById(R.id.spinner3);
        imgspinarrow = findViewById(R.id.spinarrow);
        imgspinarrowtype = findViewById(R.id.spinarrow1);
        btnproceed = findViewById(R.id.button3);
        editawbnumber2  = findViewById(R.id.editText3);

        strInternational = new String[]{"Delhi"};
        strInternationalId = new String[]{"del"};

        strDomestic = new String[]{"Delhi"};
        strDomesticId = new String[]{"del"};

        // For domestic, index 0 "Select" maps to the empty id, so an untouched spinner gives
        // typeid "". Only the domestic id array is read; the international listener stores the
        // labels themselves.
        strDomesticType = new String[]{"Select","OutBound","InBound"};
        strDomesticTypeId = new String[]{"","1","2"};

        strInternationalType = new String[]{"Select","Import","Export"};
        strInternationalTypeId = new String[]{"","3","4"};
        intl_selection_view =  findViewById(R.id.intl_selection_view);
        btncargo = findViewById(R.id.txtcargo);
        btncourier = findViewById(R.id.txtcourier);

        imgspinarrow.setOnClickListener(v -> spinlocation.performClick());
        imgspinarrowtype.setOnClickListener(v -> spinType.performClick());

        btndomestic.setOnClickListener(this);
        btninternational.setOnClickListener(this);
        loutlocation.setOnClickListener(this);
        louttracking.setOnClickListener(this);
        btncargo.setOnClickListener(this);
        btncourier.setOnClickListener(this);

        awb_number_text = findViewById(R.id.awb_number_text);
        ediawbnumber = findViewById(R.id.editText);
        ediawbnumber1 = findViewById(R.id.editText2);
        edittextseparator = findViewById(R.id.editTextSeparator);

        btnproceed.setOnClickListener(v -> {
            // The label text is the mode switch. The type spinner sets it to "HAWB Number:" for
            // Import, and the domestic click and the other types set it back to "AWB Number:".
            if (awb_number_text.getText().toString().equals("AWB Number:")) {
                if (editawbnumber2.getVisibility() == View.VISIBLE) {
                    if (editawbnumber2.getText().toString().trim().length() > 3) {
                        String input = editawbnumber2.getText().toString().trim();
                        // Example: "12345678" gives firstNum "123" and secondNum "45678". More
                        // than three characters are required, so the remainder is never empty.
                        firstNum = input.substring(0, 3);
                        secondNum = input.substring(3, editawbnumber2.getText().toString().trim().length());
                        proceed();
                    } else {
                        AlertDialogManager.showAlertDialog(context, getResources().getString(R.string.app_name), "Please fill all fields", false);
                    }
                } else {
                    // Both split fields only have to be non-empty after trimming. Their lengths
                    // are not checked here, and the watchers below only steer the first field
                    // toward three characters.
                    if (ediawbnumber.getText().toString().trim().length() > 0 && ediawbnumber1.getText().toString().trim().length() > 0) {
                        firstNum = ediawbnumber.getText().toString().trim();
                        secondNum = ediawbnumber1.getText().toString().trim();
                        proceed();
                    } else {
                        AlertDialogManager.showAlertDialog(context, getResources().getString(R.string.app_name), "Please fill all fields", false);
                    }
                }
            } else {
                // In HAWB mode the single field is always used, whatever the visibility of the
                // split fields. It needs more than three characters, so both parts are filled.
                if (editawbnumber2.getText().toString().trim().length() > 3) {
                    String input = editawbnumber2.getText().toString().trim();
                    firstNum = input.substring(0, 3);
                    secondNum = input.substring(3, editawbnumber2.getText().toString().trim().length());
                   proceed();
                } else {
                    AlertDialogManager.showAlertDialog(context, getResources().getString(R.string.app_name), "Please fill all fields", false);
                }
            }
        });

        // Matches the domestic branch of onClick, so the screen opens as domestic with Delhi as
        // its only location.
        this.locationModels = new ArrayList<>();
        locationModels.add(0, new LocationModel(0, "Delhi", "del"));
        spinlocation.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.list_item, locationModels));
        spinType.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.list_item, strDomesticType));

        spinlocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> listView, View view, int i, long l) {

                // Both branches store the same thing: the nameId of the chosen model, for example
                // "del" or "mum".
                if (spinlocationtype == 1) {
                    location = locationModels.get(i).getNameId();
                } else {
                    location = locationModels.get(i).getNameId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> listView) {
            }
        });

        spinType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> listView, View view, int i, long l) {

                // In domestic mode the id is stored ("", "1" or "2"). In international mode the
                // label is stored ("Select", "Import" or "Export"), which proceed() compares with
                // "Select".
                if (spinlocationtype == 1) {
                    typeid = strDomesticTypeId[i];
                } else {
                    typeid = strInternationalType[i];
                    // Import switches to the single HAWB field. Select and Export restore the two
                    // split AWB fields.
                    if (typeid.equalsIgnoreCase("Import")) {
                        awb_number_text.setText("HAWB Number:");
                        editawbnumber2.setVisibility(View.VISIBLE);
                        ediawbnumber.setVisibility(View.GONE);
                        ediawbnumber1.setVisibility(View.GONE);
                    } else {
                        awb_number_text.setText("AWB Number:");
                        editawbnumber2.setVisibility(View.GONE);
                        ediawbnumber.setVisibility(View.VISIBLE);
                        ediawbnumber1.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> listView) {
            }
        });

        ediawbnumber1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning false leaves the keyboard action to its default handling.
                return false;
            }
        });
        // Called after every field lookup above, because the watchers use all three AWB fields.
        initEditTextChangeListener();
    }

    private void initEditTextChangeListener() {
        try {
            ediawbnumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSeq, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Both this callback and afterTextChanged move focus as soon as the trimmed
                    // first part is three characters long.
                    if (charSequence.toString().trim().length() == 3) {
                        ediawbnumber1.requestFocus();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (ediawbnumber.getText().toString().trim().length() == 3) {
                        ediawbnumber1.requestFocus();
                    } else if (ediawbnumber.getText().toString().trim().length() == 4) {
                        // Detached so that the delete below does not call this watcher again while
                        // it is still running. It is attached again after the focus change.
                        ediawbnumber.removeTextChangedListener(this);
                        int count = ediawbnumber.getText().length();
                        // Move the overflowing fourth character into the second field
                        if (count >= 3 && (isAfterEdit && ediawbnumber1.getText().toString().trim().isEmpty())) {

                            // Copies only the last trimmed character. Example: after "123" the
                            // user empties the second field and comes back; typing "4" makes
                            // "1234", the second field becomes "4" and the first returns to "123".
                            ediawbnumber1.setText(ediawbnumber.getText().toString().trim().substring((ediawbnumber.getText().toString().trim().length() - 1)));
                            ediawbnumber1.setSelection(ediawbnumber1.getText().toString().trim().length());
                            // Uses the untrimmed length, so the last raw character of the first
                            // field is removed.
                            ediawbnumber.getText().delete(count - 1, count);
                            isAfterEdit = false;
                        }
                        // Focus moves on even when nothing was moved across, for example when the
                        // second field already holds text.
                        ediawbnumber1.requestFocus();
                        ediawbnumber.addTextChangedListener(this);
                    }
                }
            });

            ediawbnumber1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Emptying the second field, for example by deleting its last character, sends
                    // focus back to the first field and arms the overflow move.
                    if (ediawbnumber1.getText().toString().trim().length() == 0) {
                        ediawbnumber.requestFocus();
                        isAfterEdit = true;
                    }
                }
            });

            ediawbnumber1.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    // Handles DEL pressed while the second field is already empty, when no text
                    // change happens and the watcher above does not fire. Returning false lets the
                    // key keep its normal effect.
                    if (i == KeyEvent.KEYCODE_DEL && ediawbnumber1.getText().toString().trim().length() == 0) {
                        ediawbnumber.requestFocus();
                        isAfterEdit = true;
                    }
                    return false;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void proceed() {
        try {
            // Blocks only the courier case where the international type is still "Select". In
            // domestic mode typeid is an id and never equals "Select", so cargo_courier_type is
            // not read there.
            if (typeid.equalsIgnoreCase("Select") && cargo_courier_type.equalsIgnoreCase("Courier")) {
                AlertDialogManager.showAlertDialog(context, getResources().getString(R.string.app_name), "Please select the type Import / Export.", false);
            } else {
                // Example payload for international courier Import: type 2, location "mum",
                // importexporttype "Import", cargo_courier_type "Courier", intl_domestic_type
                // "International", awb_num1 "123", awb_num2 "45678".
                param = new JSONObject();
                param.put("type", spinlocationtype);
                param.put("location", location);
                param.put("importexporttype", typeid);
                param.put("cargo_courier_type", cargo_courier_type);
                param.put("intl_domestic_type", intl_domestic_type);
                param.put("awb_num1",firstNum);
                param.put("awb_num2",secondNum);
                Log.e("param", param.toString());
                // The JSON goes out as a string extra named "param", so TrackingDetail receives
                // text to parse rather than an object.
                startActivity(new Intent(getApplicationContext(), TrackingDetail.class).putExtra("param", param.toString()));
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Only the tracking, location, domestic,
        // international, cargo and courier views are wired to this listener in onCreate.
        switch (v.getId()) {
            case R.id.imageView:
            case R.id.button:
            case R.id.louttracking:
                // The tracking entry starts a fresh instance of this same activity on top of the
                // current one.
                startActivity(new Intent(context, MainActivity.class));
                break;

            case R.id.imageView2:
            case R.id.button2:
            case R.id.loutlocation:
                startActivity(new Intent(context, Location.class));
                break;

            // Domestic mode hides the type spinner and the international selector, restores Delhi
            // as the only location and the domestic types, and shows the split AWB fields.
            // cargo_courier_type keeps whatever value it already had.
            case R.id.txtdomestic:
                type_spinner_wrapper.setVisibility(View.INVISIBLE);
                intl_selection_view.setVisibility(View.INVISIBLE);
                btndomestic.setBackgroundResource(R.drawable.btnroundselected);
                btninternational.setBackgroundResource(R.drawable.btnround);
                btninternational.setTextColor(getResources().getColor(R.color.black));
                btndomestic.setTextColor(getResources().getColor(R.color.white));

                locationModels.clear();
                locationModels = new ArrayList<>();
                locationModels.add(0, new LocationModel(0, "Delhi", "del"));
                spinlocation.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.list_item, locationModels));
                spinType.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.list_item, strDomesticType));
                spinlocationtype = 1;
                intl_domestic_type = "Domestic";
                ediawbnumber.setVisibility(View.VISIBLE);
                ediawbnumber1.setVisibility(View.VISIBLE);
                editawbnumber2.setVisibility(View.GONE);
                awb_number_text.setText("AWB Number:");
                break;

            case R.id.txtinternational:
                type_spinner_wrapper.setVisibility(View.INVISIBLE);
                intl_selection_view.setVisibility(View.VISIBLE);
                btndomestic.setBackgroundResource(R.drawable.btnround);
                btninternational.setBackgroundResource(R.drawable.btnroundselected);
                btninternational.setTextColor(getResources().getColor(R.color.white));
                btndomestic.setTextColor(getResources().getColor(R.color.black));
                intl_domestic_type = "International";
                // falls through: international starts with cargo selected

            case R.id.txtcargo:
                // Cargo offers Delhi and Mumbai with the international types, but keeps the type
                // spinner hidden, so typeid stays whatever the spinner last selected.
                type_spinner_wrapper.setVisibility(View.INVISIBLE);
                locationModels.clear();
                locationModels = new ArrayList<>();
                locationModels.add(0, new LocationModel(0, "Delhi", "del"));
                locationModels.add(1, new LocationModel(1, "Mumbai", "mum"));
                spinlocation.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.list_item, locationModels));
                spinType.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.list_item, strInternationalType));
                spinlocationtype = 2;
                btncargo.setBackgroundResource(R.drawable.btnroundselected);
                btncourier.setBackgroundResource(R.drawable.btnround);
                btncargo.setTextColor(getResources().getColor(R.color.white));
                btncourier.setTextColor(getResources().getColor(R.color.black));
                cargo_courier_type = "Cargo";
                break;

            case R.id.txtcourier:
                // Courier shows the type spinner and offers Mumbai only, so the user can pick
                // Import or Export, which proceed() requires for courier.
                type_spinner_wrapper.setVisibility(View.VISIBLE);
                locationModels.clear();
                locationModels = new ArrayList<>();
                locationModels.add(0, new LocationModel(0, "Mumbai", "mum"));
                spinlocation.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.list_item, locationModels));
                spinType.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.list_item, strInternationalType));
                spinlocationtype = 2;
                btncourier.setBackgroundResource(R.drawable.btnroundselected);
                btncargo.setBackgroundResource(R.drawable.btnround);
                btncourier.setTextColor(getResources().getColor(R.color.white));
                btncargo.setTextColor(getResources().getColor(R.color.black));
                cargo_courier_type = "Courier";
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to HomeScreen and ends this screen, instead of returning to whichever
        // activity opened it.
        startActivity(new Intent(context, HomeScreen.class));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated mamin menu visible.
        getMenuInflater().inflate(R.menu.mamin, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Mirrors the back button for the home item; all other items go to the default handling.
        if (id == android.R.id.home) {
            startActivity(new Intent(context, HomeScreen.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
