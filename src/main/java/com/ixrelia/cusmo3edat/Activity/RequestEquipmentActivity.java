/*
 * Collects an equipment order: a working date, a start location from the place picker, one to six
 * work-site images and the equipment list kept in DBHelper, then forwards them as extras to
 * ConfirmOrderActivity. onCreate finds the views, starts the city and condition loads and
 * registers one click handler per section; each handler fills a field (dateSt, placeFrom,
 * uriArrayList) that the submit handler checks in a fixed order. The equipment strip and
 * equipmentCount are rebuilt from DBHelper in onCreate, in onResume and when
 * AddNewEquipmentActivity returns under code 33. A shared progress dialog is shown by
 * getConditions and by the place picker click, and is hidden by the network callbacks and by the
 * place picker result.
 */
package com.ixrelia.cusmo3edat.Activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.ixrelia.cusmo3edat.Adapter.EquipmentAdapter;
import com.ixrelia.cusmo3edat.Adapter.RequestImagesAdapter;
import com.ixrelia.cusmo3edat.Adapter.SpinnerAdapter.CityAdapter;
import com.ixrelia.cusmo3edat.Adapter.SpinnerAdapter.ConditionAdapter;
import com.ixrelia.cusmo3edat.Api.ApiConfig;
import com.ixrelia.cusmo3edat.Api.DCallBack;
import com.ixrelia.cusmo3edat.Classes.Constants;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.DataBase.DBHelper;
import com.ixrelia.cusmo3edat.Model.Categories.Categories;
import com.ixrelia.cusmo3edat.Model.Cities.Cities;
import com.ixrelia.cusmo3edat.Model.Cities.CitiesModel;
import com.ixrelia.cusmo3edat.Model.Conditions.Conditions;
import com.ixrelia.cusmo3edat.Model.Conditions.ConditionsModel;
import com.ixrelia.cusmo3edat.R;

import gun0912.tedbottompicker.TedBottomPicker;
import gun0912.tedbottompicker.TedBottomSheetDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RequestEquipmentActivity extends BActivity {

    private LinearLayout mHourLy,mDayLy,mFuleLy;
    private RadioButton mHourCB, mDayCB;
    private CheckBox mFuelCB;
    private Button mRequestBtn;
    private EditText mHourEdit, mDaysEdit, mDetailsEdit;
    private Spinner mCitySp, mStatusSp;
    private LinearLayout mCityLy, mStatusLy,mDateWorkLy,
            mFromLocationLy,mImgWorkLy,mAddNewEquipmentLy,mEquipmentSelectedLy;
    private TextView mDateTxt,mFromLocationTxt;
    private RecyclerView mWorkImgRV,mEquipmentRV;

    Categories categories;
    /**
     * Sent unchanged as the "type" extra to ConfirmOrderActivity; nothing in this class assigns it
     * again.
     */
    int type = 2;
    CityAdapter cityAdapter;
    ConditionAdapter conditionAdapter;
    List<Cities> citiesList = new ArrayList<>();
    List<Conditions> conditionsList = new ArrayList<>();
    /**
     * Stays empty until a date is picked; the submit check reads an empty string as no date
     * chosen.
     */
    String dateSt = "";
    /**
     * Stays null until the place picker returns RESULT_OK, and a cancelled picker keeps the
     * earlier place.
     */
    Place placeFrom;
    /**
     * Starts at the current time and keeps the last picked date, so reopening the dialog shows
     * that date.
     */
    Calendar myCalendarFromDate;
    DatePickerDialog.OnDateSetListener fromDate;
    /**
     * Request code for the place picker; it must differ from 33, which onActivityResult uses for
     * the equipment screen.
     */
    private int PLACE_PICKER_REQUEST = 1;
    /**
     * Handed back to the image picker as its preselection, then replaced by the picker's own list
     * on each selection.
     */
    ArrayList<Uri> uriArrayList = new ArrayList<>();;
    /**
     * Cached equipment count that the submit check relies on. It must be re-read from DBHelper
     * whenever the stored equipment can change, as onResume and the result for code 33 do; a removal
     * with the list's cancel icon hands on the count left.
     */
    int equipmentCount;
    /**
     * Only the first callback argument is used; the lambda's type parameter hides the field type
     * inside this body only.
     */
    DCallBack equipmentRemoved = (left, type, success) -> equipmentCount = (int) left;

    @Override
    protected void onCreate(Bundle SavedInstanceState) {
        super.onCreate(SavedInstanceState);
        setContentView(R.layout.activity_request_equipment);
        setTitle(getString(R.string.order_equipment));
        categories = (Categories) getIntent().getSerializableExtra("winchObj");
        myCalendarFromDate = Calendar.getInstance();
        mHourLy = findViewById(R.id.hourLy);
        mHourCB = findViewById(R.id.hourCB);
        mHourEdit = findViewById(R.id.hourEdit);
        mDayLy = findViewById(R.id.dayLy);
        mDayCB = findViewById(R.id.dayCB);
        mDaysEdit = findViewById(R.id.daysEdit);
        mFuleLy = findViewById(R.id.fuleLy);

        mFuelCB = findViewById(R.id.fuelCB);
        mCityLy = findViewById(R.id.cityLy);
        mCitySp = findViewById(R.id.citySp);
        mStatusLy = findViewById(R.id.statusLy);
        mStatusSp = findViewById(R.id.statusSp);
        mDetailsEdit = findViewById(R.id.detailsEdit);

        mDateWorkLy = findViewById(R.id.dateWorkLy);
        mDateTxt = findViewById(R.id.dateTxt);
        mFromLocationLy = findViewById(R.id.fromLocationLy);
        mFromLocationTxt = findViewById(R.id.fromLocationTxt);
        mImgWorkLy = findViewById(R.id.imgWorkLy);
        mAddNewEquipmentLy = findViewById(R.id.addNewEquipmentLy);
        mEquipmentSelectedLy = findViewById(R.id.equipmentSelectedLy);
        mEquipmentRV = findViewById(R.id.equipmentRV);
        mRequestBtn = findViewById(R.id.requestBtn);
        // Both loads set their spinner adapters inside callbacks, so mCitySp and mStatusSp must be
        // found before these calls.
        getCities();
        getConditions();

        // Arabic text runs right to left, so both labels align right for "ar" and left for any
        // other language.
        if (Constants.LANGUAGE.equals("ar")) {
            mDateTxt.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            mFromLocationTxt.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        } else {
            mDateTxt.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            mFromLocationTxt.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

        }

        mWorkImgRV = findViewById(R.id.workImgRV);
        final LinearLayoutManager workImgLayoutManager = new LinearLayoutManager(getActivity());
        workImgLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mWorkImgRV.setLayoutManager(workImgLayoutManager);
        mWorkImgRV.setNestedScrollingEnabled(false);
        mWorkImgRV.setHasFixedSize(true);

        // Both strips scroll horizontally and are fixed-size; their contents change by swapping in
        // a new adapter rather than by resizing.
        final LinearLayoutManager equipmentLayoutManager = new LinearLayoutManager(getActivity());
        equipmentLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mEquipmentRV.setLayoutManager(equipmentLayoutManager);
        mEquipmentRV.setNestedScrollingEnabled(false);
        mEquipmentRV.setHasFixedSize(true);
        // DBHelper.getAllEquipment is read twice, once for the count and once for the adapter, and
        // the count must match what the strip shows.
        equipmentCount = DBHelper.getAllEquipment().size();
        if (equipmentCount > 0) {
            mEquipmentSelectedLy.setVisibility(View.VISIBLE);
            EquipmentAdapter adapter = new EquipmentAdapter(getActivity(), DBHelper.getAllEquipment(), true, equipmentRemoved);
            mEquipmentRV.setAdapter(adapter);
        } else {
            mEquipmentSelectedLy.setVisibility(View.GONE);

        }

        // DatePicker months are zero-based like Calendar.MONTH, so the values go straight into the
        // calendar; updateLabel then sets both the label and dateSt.
        fromDate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendarFromDate.set(Calendar.YEAR, year);
                myCalendarFromDate.set(Calendar.MONTH, monthOfYear);
                myCalendarFromDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(myCalendarFromDate, mDateTxt);
            }
        };



        mDateWorkLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens at the calendar's current value, which is today until a date
                // has been picked.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), fromDate, myCalendarFromDate
                        .get(Calendar.YEAR), myCalendarFromDate.get(Calendar.MONTH),
                        myCalendarFromDate.get(Calendar.DAY_OF_MONTH));
                // The lower bound is today, also after a later date was picked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });

        mFromLocationLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog is hidden in onActivityResult under PLACE_PICKER_REQUEST,
                // whatever result code comes back.
                GlobalData.progressDialogKH(getActivity(), true);
                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                try {
                    startActivityForResult(builder.build(getActivity()), PLACE_PICKER_REQUEST);
                } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });

        mImgWorkLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image picker opens only after storage and camera permissions are granted; on
                // denial this listener does nothing and TedPermission shows its denied message.
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // The picker allows one to six images and preselects the images already
                        // chosen, so reopening it edits the current selection.
                        TedBottomPicker.with((FragmentActivity) getActivity())
                                .setPeekHeight(1600)
                                .showTitle(false)
                                .setSelectMaxCount(6)
                                .setSelectMinCount(1)
                                .setCompleteButtonText(getString(R.string.done))
                                .setEmptySelectionText("No Select")
                                .setSelectedUriList(uriArrayList)
                                .showMultiImage(new TedBottomSheetDialogFragment.OnMultiImageSelectedListener() {
                                    @Override
                                    public void onImagesSelected(final List<Uri> uriList) {
                                        // here is selected image uri list
                                        uriArrayList.clear();
                                        // The cast requires the picker's list to be an ArrayList,
                                        // which putParcelableArrayListExtra needs later on submit.
                                        uriArrayList = (ArrayList<Uri>) uriList;

                                        // An empty selection hides the image strip, and the submit
                                        // check then rejects the order.
                                        if (uriList.size() > 0) {
                                            mWorkImgRV.setVisibility(View.VISIBLE);
                                            RequestImagesAdapter adapter = new RequestImagesAdapter(getActivity(), uriList);
                                            mWorkImgRV.setAdapter(adapter);
                                        } else {
                                            mWorkImgRV.setVisibility(View.GONE);

                                        }


                                    }
                                });
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {

                    }


                };

                TedPermission.with(getActivity())
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)
                        .check();
            }
        });

        mAddNewEquipmentLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getActivity(), AddNewEquipmentActivity.class);
                // The result comes back under code 33, where the equipment strip and
                // equipmentCount are reloaded.
                startActivityForResult(in, 33);
            }
        });

        mRequestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hour and details are passed as typed, even when empty; only the checks below
                // block submission.
                String hour = mHourEdit.getText().toString();

                String details = mDetailsEdit.getText().toString();
                // The checks run in order and the first failure shows its message and stops; for
                // example, with a date and a place but no images, the images message appears even
                // when equipmentCount is also 0.
                if (dateSt.equals("")) {
                    GlobalData.alertDialog(getActivity(), getString(R.string.enter_the_working_date));
                } else if (placeFrom == null) {
                    GlobalData.alertDialog(getActivity(), getString(R.string.select_from_location));
                } else if (uriArrayList.size() == 0) {
                    GlobalData.alertDialog(getActivity(), getString(R.string.choose_work_location_images));
                } else if (equipmentCount == 0) {
                    GlobalData.alertDialog(getActivity(), getString(R.string.add_new_equipment));
                } else {

                    Intent in = new Intent(getActivity(), ConfirmOrderActivity.class);
                    in.putExtra("type", type);
                    in.putExtra("hour", hour);
                    // Day and fuel are sent as the fixed string "1"; mDaysEdit and mFuelCB are not
                    // read in this handler.
                    in.putExtra("day", "1");
                    in.putExtra("details", "" + details);
                    in.putExtra("dateSt", dateSt);
                    // The address falls back to the place name when the address is null or empty;
                    // a place with a name and an empty address sends the name.
                    in.putExtra("address", (placeFrom.getAddress() != null && !placeFrom.getAddress().toString().equals("") ? placeFrom.getAddress() : placeFrom.getName()).toString());
                    in.putExtra("latitude", placeFrom.getLatLng().latitude);
                    in.putExtra("longitude", placeFrom.getLatLng().longitude);
                    in.putExtra("isFuel", "1");
                    // The chosen image URIs are passed as a parcelable list under "workImg".
                    in.putParcelableArrayListExtra("workImg", uriArrayList);

                    startActivity(in);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                // Only a successful pick replaces placeFrom and the label; a cancel leaves both as
                // they were.
                Place place = PlacePicker.getPlace(getActivity(), data);
                placeFrom = place;
                mFromLocationTxt.setText(place.getAddress());
            }
            GlobalData.progressDialogKH(getActivity(), false);

        }

        if (requestCode == 33) {
            if (resultCode == RESULT_OK) {
                // When an activity returns, onResume runs right after this method, so the strip is
                // reloaded again there.
                equipmentCount = DBHelper.getAllEquipment().size();
                if (equipmentCount > 0) {
                    mEquipmentSelectedLy.setVisibility(View.VISIBLE);
                    EquipmentAdapter adapter = new EquipmentAdapter(getActivity(), DBHelper.getAllEquipment(), true, equipmentRemoved);
                    mEquipmentRV.setAdapter(adapter);
                } else {
                    mEquipmentSelectedLy.setVisibility(View.GONE);

                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        equipmentCount = DBHelper.getAllEquipment().size();
        if (equipmentCount > 0) {
            mEquipmentSelectedLy.setVisibility(View.VISIBLE);
            EquipmentAdapter adapter = new EquipmentAdapter(getActivity(), DBHelper.getAllEquipment(), true, equipmentRemoved);
            mEquipmentRV.setAdapter(adapter);
        } else {
            mEquipmentSelectedLy.setVisibility(View.GONE);

        }
    }

    /**
     * Nothing here shows the progress dialog, but the callback hides it, so the dialog opened by
     * getConditions can be hidden by whichever callback answers first.
     */
    private void getCities(){
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object result, String message, boolean success) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (success) {
                    CitiesModel citiesModel = (CitiesModel) result;
                    citiesList.clear();
                    // A placeholder with id 0 takes spinner position 0 as the prompt, and the
                    // server's cities follow it.
                    citiesList.add(new Cities(0, getString(R.string.select_city)));
                    citiesList.addAll(citiesModel.items);
                    cityAdapter = new CityAdapter(getActivity(),citiesList);
                    mCitySp.setAdapter(cityAdapter);

                } else {
                    // On failure, a result with message "message" is a plain String, any other
                    // non-null result is read as a CitiesModel carrying the error text, and a
                    // null result is shown as no connection.
                    if (result != null) {
                        if (message.equals("message")) {
                            String msg = (String) result;
                            GlobalData.alertDialog(getActivity(), msg);
                        } else {
                            CitiesModel errorModel = (CitiesModel) result;
                            GlobalData.alertDialog(getActivity(), errorModel.message);
                        }
                    } else {
                        GlobalData.alertDialog(getActivity(), getString(R.string.no_internet));
                    }
                }
            }
        }).getCitiesApi();
    }

    /**
     * Locale.US keeps the digits in ASCII whatever the app language; for example, month index 2
     * and day 5 format as MM 03 and dd 05, and dateSt holds the same text as the label.
     */
    private void updateLabel(Calendar calendar, TextView textView) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        textView.setText(sdf.format(calendar.getTime()));
        dateSt = sdf.format(calendar.getTime());
    }

    private void getConditions() {
        // The progress dialog opened here is hidden at the start of this callback on both success
        // and failure.
        GlobalData.progressDialogKH(getActivity(), true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object result, String message, boolean success) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (success) {
                    ConditionsModel conditionsModel = (ConditionsModel) result;
                    conditionsList.clear();
                    // As with cities, a placeholder with id 0 fills position 0 ahead of the
                    // server's conditions.
                    conditionsList.add(new Conditions(0, getString(R.string.select_mo3dat_status)));
                    conditionsList.addAll(conditionsModel.items);
                    conditionAdapter = new ConditionAdapter(getActivity(),conditionsList);
                    mStatusSp.setAdapter(conditionAdapter);

                } else {
                    // A failed call is handled as in getCities: a plain String under "message", a
                    // ConditionsModel's message otherwise, or a no-connection alert when the
                    // result is null.
                    if (result != null) {
                        if (message.equals("message")) {
                            String msg = (String) result;
                            GlobalData.alertDialog(getActivity(), msg);
                        } else {
                            ConditionsModel errorModel = (ConditionsModel) result;
                            GlobalData.alertDialog(getActivity(), errorModel.message);
                        }
                    } else {
                        GlobalData.alertDialog(getActivity(), getString(R.string.no_internet));
                    }
                }
            }
        }).getConditionsApi();
    }



}
