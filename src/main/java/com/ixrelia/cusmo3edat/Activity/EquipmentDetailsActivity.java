/*
 * Shows one tool's details, loaded by the id from the launching intent, and collects a booking
 * request for it. onCreate binds the views and list layouts, starts the asynchronous getTools call
 * and wires the pickers for date, time, location and work photos, whose results land in the shared
 * fields dateSt, timeSt, addressData and uriArrayList. When the details call succeeds it fills
 * model and propertiesAdapter, which the two request actions then read; until then the equipment
 * link does nothing and the request button skips the local save. The request button checks the
 * picked values in turn and hands them to ConfirmOrderActivity, while onResume and onPause start
 * and stop the timed image carousel.
 */
package com.ixrelia.cusmo3edat.Activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.squareup.picasso.Picasso;
import com.sucho.placepicker.AddressData;
import com.sucho.placepicker.MapType;
import com.sucho.placepicker.PlacePicker;
import com.ixrelia.cusmo3edat.Adapter.MoreEquipmentAdapter;
import com.ixrelia.cusmo3edat.Adapter.PropertiesAdapter;
import com.ixrelia.cusmo3edat.Adapter.RequestImagesAdapter;
import com.ixrelia.cusmo3edat.Adapter.ToolImagePagerAdapter;
import com.ixrelia.cusmo3edat.Adapter.WorkDaysAdapter;
import com.ixrelia.cusmo3edat.Api.ApiConfig;
import com.ixrelia.cusmo3edat.Api.DCallBack;
import com.ixrelia.cusmo3edat.Classes.Constants;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.Classes.ShadowTransformer;
import com.ixrelia.cusmo3edat.Classes.UserAuth;
import com.ixrelia.cusmo3edat.DataBase.DBHelper;
import com.ixrelia.cusmo3edat.Model.Login.User;
import com.ixrelia.cusmo3edat.Model.ToolsDetails.ToolsDetails;
import com.ixrelia.cusmo3edat.Model.ToolsDetails.ToolsDetailsModel;
import com.ixrelia.cusmo3edat.R;
import com.willy.ratingbar.ScaleRatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import gun0912.tedbottompicker.TedBottomPicker;
import gun0912.tedbottompicker.TedBottomSheetDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class EquipmentDetailsActivity extends BActivity {

    private TextView mEquipmentNameTxt, mStatusToolsTxt, mPriceTxt, mTimeTxt,mDeliveryCostTv, mOwnerNameTxt, mCityTxt;
    private TextView mDateTxt, mFromLocationTxt;
    private TextView mEquipmentReqTxt;
    private CircleImageView mOwnerImg;
    private Button mRequestNowBtn;
    private EditText mDetailsEdit,mQuantityEdit,mOpMobileEdit;
    private ScaleRatingBar mRate;
    private RecyclerView mEquipmentRV, mPropertiesRV,mWorkDaysRV,mWorkImgRV;
    private ViewPager mViewPager;
    private LinearLayout mEquipmentAvailableLy, mDateWorkLy, mTimeWorkLy,mPropertiesLy,mWorkDaysLy,mImgWorkLy, mFromLocationLy;

    /**
     * Id from the "toolId" extra; 0 when the extra is absent, and passed as is to the details
     * call.
     */
    int toolId;
    /**
     * Null until the details call succeeds; both request actions test it before reading its items.
     */
    ToolsDetailsModel model;
    /**
     * User read once in onCreate; null sends both request actions to LoginActivity instead.
     */
    User user;

    /**
     * Holds the tool images; its count decides when the carousel in runnable wraps back to the
     * first page.
     */
    private ToolImagePagerAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;
    MoreEquipmentAdapter adapter;
    /**
     * Stays null when the tool has no properties, and the request then sends an empty
     * property_ids.
     */
    PropertiesAdapter propertiesAdapter;
    WorkDaysAdapter workDaysAdapter;

    /**
     * Milliseconds between carousel steps, and also the wait before the first step after onResume.
     */
    private final int delay = 3000;
    /**
     * Index of the carousel page last set; kept across pauses because onPause only removes the
     * callback.
     */
    private int page = 0;

    /**
     * Created in onCreate on the main thread's looper, so runnable runs on the thread that may
     * touch the ViewPager.
     */
    private Handler handler;
    // Auto-advances the image pager every few seconds
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // The count check comes before the increment, so with three images the pages set are
            // 1, 2, 3 and then 0; with no images page stays 0.
            if (mCardAdapter.getCount() == page) {
                page = 0;
            } else {
                page++;
            }
            mViewPager.setCurrentItem(page, true);
            // Reposts itself on every run, so it keeps stepping until onPause removes it from the
            // handler.
            handler.postDelayed(this, delay);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_details);

        setTitle(getString(R.string.equipment_details));

        toolId = getIntent().getIntExtra("toolId",0);
        // The date picker starts at today and then keeps the last picked date, while the time
        // picker always opens at the hour and minute taken here.
        myCalendarFromDate = Calendar.getInstance();
        mcurrentTime = Calendar.getInstance();
        hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        minute = mcurrentTime.get(Calendar.MINUTE);

        user = UserAuth.getInstance().getUser();

        mCardAdapter = new ToolImagePagerAdapter();
        handler = new Handler();

        mEquipmentNameTxt = findViewById(R.id.equipmentNameTxt);
        mStatusToolsTxt = findViewById(R.id.statusToolsTxt);
        mPriceTxt = findViewById(R.id.priceTxt);
        mViewPager = findViewById(R.id.viewPager);
        mOwnerImg = findViewById(R.id.ownerImg);
        mOwnerNameTxt = findViewById(R.id.ownerNameTxt);
        mCityTxt = findViewById(R.id.cityTxt);
        mRate = findViewById(R.id.rate);
        mEquipmentRV = findViewById(R.id.equipmentRV);
        mEquipmentAvailableLy = findViewById(R.id.equipmentAvailableLy);

        mDeliveryCostTv = findViewById(R.id.deliveryCostTv);

        mRequestNowBtn = findViewById(R.id.requestNowBtn);
        mDetailsEdit = findViewById(R.id.detailsEdit);
        mDateWorkLy = findViewById(R.id.dateWorkLy);
        mDateTxt = findViewById(R.id.dateTxt);
        mTimeWorkLy = findViewById(R.id.timeWorkLy);
        mTimeTxt = findViewById(R.id.timeTxt);
        mFromLocationLy = findViewById(R.id.fromLocationLy);
        mFromLocationTxt = findViewById(R.id.fromLocationTxt);
        mImgWorkLy = findViewById(R.id.imgWorkLy);
        mPropertiesLy = findViewById(R.id.propertiesLy);
        mPropertiesRV = findViewById(R.id.propertiesRV);
        mWorkDaysLy = findViewById(R.id.workDaysLy);
        mWorkDaysRV = findViewById(R.id.workDaysRV);
        mQuantityEdit = findViewById(R.id.quantityEdit);
        mOpMobileEdit = findViewById(R.id.opMobileEdit);
        mEquipmentReqTxt = findViewById(R.id.equipmentReqTxt);

        // The rating is display-only: it shows the vendor rate set in getTools and takes no touch
        // input.
        mRate.setClickable(false);
        mRate.setScrollable(false);
        mRate.setEnabled(false);

        // Each list gets its own LinearLayoutManager, since a manager can serve only one
        // RecyclerView; the equipment and work-image rows run horizontally, properties and work
        // days vertically.
        LinearLayoutManager horizontalManager = new LinearLayoutManager(getActivity());
        horizontalManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mEquipmentRV.setLayoutManager(horizontalManager);
        mEquipmentRV.setNestedScrollingEnabled(false);
        mEquipmentRV.setHasFixedSize(true);

        mWorkImgRV = findViewById(R.id.workImgRV);
        LinearLayoutManager workImgManager = new LinearLayoutManager(getActivity());
        workImgManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mWorkImgRV.setLayoutManager(workImgManager);
        mWorkImgRV.setNestedScrollingEnabled(false);
        mWorkImgRV.setHasFixedSize(true);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mPropertiesRV.setLayoutManager(manager);
        mPropertiesRV.setNestedScrollingEnabled(false);
        mPropertiesRV.setHasFixedSize(true);

        LinearLayoutManager workDaysManager = new LinearLayoutManager(getActivity());
        workDaysManager.setOrientation(LinearLayoutManager.VERTICAL);
        mWorkDaysRV.setLayoutManager(workDaysManager);
        mWorkDaysRV.setNestedScrollingEnabled(false);
        mWorkDaysRV.setHasFixedSize(true);

        // Arabic text is right-aligned and any other language left-aligned, for the name, price,
        // owner and city fields.
        if (Constants.LANGUAGE.equals("ar")){
            mEquipmentNameTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            mPriceTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            mOwnerNameTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            mCityTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }else {
            mEquipmentNameTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            mPriceTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            mOwnerNameTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            mCityTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }

        // The call returns later, so the listeners below are set before model arrives and must
        // cope with it still being null.
        getTools();

        // Writes the picked day into myCalendarFromDate, so the next dialog opens on it, and
        // updateLabel turns it into dateSt.
        fromDate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendarFromDate.set(Calendar.YEAR, year);
                myCalendarFromDate.set(Calendar.MONTH, monthOfYear);
                myCalendarFromDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(myCalendarFromDate, mDateTxt);
            }
        };

        mDateWorkLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Months are zero-based both in Calendar and in the dialog, so the calendar fields
                // pass through unchanged.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), fromDate, myCalendarFromDate
                        .get(Calendar.YEAR), myCalendarFromDate.get(Calendar.MONTH),
                        myCalendarFromDate.get(Calendar.DAY_OF_MONTH));

                // The earliest selectable date is today, also after a later date was picked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });

        mTimeWorkLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument false opens a 12-hour picker, but onTimeSet still reports the
                // hour as 0 to 23, which updateTime stores as is.
                TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        updateTime(mTimeTxt, selectedHour, selectedMinute);
                    }
                }, hour, minute, false);
                mTimePicker.setTitle(getActivity().getString(R.string.select_time));
                mTimePicker.show();
            }
        });

        mFromLocationLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 ties the picked place to the branch in onActivityResult;
                // requiring an address makes that result carry an address list.
                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                builder.setLatLong(23.885942, 45.079162)  // Initial Latitude and Longitude the Map will load into
                        .setMapType(MapType.NORMAL)
                        .setAddressRequired(true)
                        .setMapZoom(5.0f)
                        .setFabColor(R.color.colorText1); // change fab color

                startActivityForResult(builder.build(getActivity()), 100);

            }
        });

        mImgWorkLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {

                        // Up to six photos may be picked, and the current uriArrayList is
                        // preselected so reopening the picker shows the earlier choice.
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
                                    public void onImagesSelected(List<Uri> uriList) {

                                        // The picker's list replaces the stored one; an empty
                                        // result hides the row, and the confirm screen then gets
                                        // no workImg extra.
                                        uriArrayList.clear();

                                        uriArrayList = (ArrayList<Uri>) uriList;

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

                    // Denial does nothing here; the photo list stays as it was.
                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {

                    }
                };

                // Storage and camera permissions are checked on every tap of the row, and the
                // picker opens only from onPermissionGranted.
                TedPermission.with(getActivity())
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage("If you reject permission," + "you can not use this service\n\n" + "Please turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .check();


            }
        });

        mEquipmentReqTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null){

                    if (model != null && model.items != null){
                        ToolsDetails tool = model.items;

                        // Saves the tool locally before leaving: an existing row for this id is
                        // updated, otherwise a new one is added, so repeated taps update rather
                        // than add. categoryId must parse as an int, and an empty or null image is
                        // saved as "none".
                        if (DBHelper.checkEquipment(tool.id)){
                            DBHelper.updateEquipment(tool.id,Integer.parseInt(tool.categoryId),tool.id,0,2,( tool.image != null && !tool.image.equals("")) ? tool.image : "none",tool.categoryName);
                        }else {
                            DBHelper.addEquipment(tool.id,Integer.parseInt(tool.categoryId),tool.id,0,2,( tool.image != null && !tool.image.equals("")) ? tool.image : "none",tool.categoryName);
                        }

                        // Reached only once the details have loaded; before that a logged-in tap
                        // does nothing.
                        Intent intent = new Intent(getActivity(), RequestEquipmentActivity.class);
                        startActivity(intent);
                    }

                }else {

                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }

            }
        });

        mRequestNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null){
                    String details = mDetailsEdit.getText().toString();
                    String quantity = mQuantityEdit.getText().toString();
                    String optional_mobile = mOpMobileEdit.getText().toString();

                    if (propertiesAdapter != null){
                        if (propertiesAdapter.getPropertyStrSelected() != null){
                            System.out.println("Log propertiesAdapter "+propertiesAdapter.getPropertyStrSelected());
                        }
                    }
                    // Fallback property list, sent only when no properties adapter exists.
                    String propertyStr = "";

                    // Checks run in this order and stop at the first gap with an alert: quantity,
                    // then date, then time, then location. dateSt and timeSt stay empty until a
                    // picker sets them, and addressData stays null until a place comes back.
                    if (quantity.equals("")){
                        GlobalData.alertDialog(getActivity(),getString(R.string.enter_quantity));
                        return;
                    }
                    if (dateSt.equals("")){
                        GlobalData.alertDialog(getActivity(),getString(R.string.enter_the_working_date));
                        return;
                    }
                    if (timeSt.equals("")){
                        GlobalData.alertDialog(getActivity(),getString(R.string.select_time));
                        return;
                    }
                    if (addressData == null){
                        GlobalData.alertDialog(getActivity(),getString(R.string.select_from_location));
                        return;
                    }

                    // Same local save as the equipment link; it is skipped if the details never
                    // loaded, yet the order still goes on to confirmation.
                    if (model != null && model.items != null){
                        ToolsDetails tool = model.items;

                        if (DBHelper.checkEquipment(tool.id)){
                            DBHelper.updateEquipment(tool.id,Integer.parseInt(tool.categoryId),tool.id,0,2,( tool.image != null && !tool.image.equals("")) ? tool.image : "none",tool.categoryName);
                        }else {
                            DBHelper.addEquipment(tool.id,Integer.parseInt(tool.categoryId),tool.id,0,2,( tool.image != null && !tool.image.equals("")) ? tool.image : "none",tool.categoryName);
                        }
                    }

                    // type 2, an empty hour, day "1" and isFuel "1" are fixed for this screen; the
                    // other extras come from the form.
                    Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
                    intent.putExtra("type",2);
                    intent.putExtra("hour","");
                    intent.putExtra("day","1");
                    intent.putExtra("details",""+details);
                    intent.putExtra("dateSt",""+dateSt);
                    // The address is the first line of the first address the place picker
                    // returned; latitude and longitude come from the same result.
                    intent.putExtra("address",(addressData != null && addressData.getAddressList() != null) ? addressData.getAddressList().get(0).getAddressLine(0) : "");
                    intent.putExtra("latitude",addressData.getLatitude());
                    intent.putExtra("longitude", addressData.getLongitude());

                    // property_ids is whatever the adapter reports as selected, or the empty
                    // fallback when the tool had no properties.
                    intent.putExtra("property_ids", propertiesAdapter != null ? propertiesAdapter.getPropertyStrSelected() : propertyStr);
                    intent.putExtra("quantity", ""+quantity);
                    intent.putExtra("optional_mobile", ""+optional_mobile);
                    intent.putExtra("time_deliver", ""+timeSt);
                    intent.putExtra("isFuel", "1");


                    // Photos go along only when at least one was picked.
                    if (uriArrayList != null && uriArrayList.size() > 0){
                        intent.putParcelableArrayListExtra("workImg",uriArrayList);
                    }

                    startActivity(intent);

                }else {

                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }

            }
        });

        // A one-time hint over the request button: singleShot with id 42 lets ShowcaseView skip it
        // once it has been shown, and a touch outside hides it.
        ViewTarget target = new ViewTarget(R.id.requestNowBtn, this);
        new ShowcaseView.Builder(this)
                .setTarget(target)
                .singleShot(42)
                .hideOnTouchOutside()
                .build();

    }

    /**
     * Fetches the tool by toolId and fills the screen in the callback. A progress dialog opens
     * before the call and is closed first thing in the callback, on success or failure alike.
     */
    private void getTools() {

        GlobalData.progressDialogKH(getActivity(), true);

        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object object, String type, boolean isSuccess) {
                GlobalData.progressDialogKH(getActivity(), false);

                if (isSuccess){

                    // Stored for the two request actions, which read its items later.
                    model = (ToolsDetailsModel) object;

                    mEquipmentNameTxt.setText(model.items.categoryName);
                    mStatusToolsTxt.setText(model.items.conditionName);
                    // The price line reads as the price, a space, Constants.Currency, " / " and
                    // the unit, so 50 with unit day ends in " / day"; delivery cost is filled only
                    // on this branch, and without a price the price line is hidden.
                    if (model.items.price != null && !model.items.price.equals("")){
                        mPriceTxt.setVisibility(View.VISIBLE);
                        mPriceTxt.setText(model.items.price +" "+ Constants.Currency +" / "+ model.items.unitName);

                        mDeliveryCostTv.setText(""+model.items.deliveryCost +""+Constants.Currency);
                    }else {
                        mPriceTxt.setVisibility(View.GONE);
                    }

                    // Each image goes into the carousel adapter, and the adapter, the scaling
                    // shadow transformer and an offscreen limit of three are set on the pager only
                    // when images exist.
                    if (model.items.images != null && model.items.images.size() > 0){
                        for (int i = 0; i < model.items.images.size(); i++){
                            mCardAdapter.addCardItem(model.items.images.get(i));
                        }

                        mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
                        mCardShadowTransformer.enableScaling(true);

                        mViewPager.setAdapter(mCardAdapter);
                        mViewPager.setPageTransformer(false, mCardShadowTransformer);
                        mViewPager.setOffscreenPageLimit(3);
                    }

                    // Picasso throws on an empty path, so "none" is loaded instead and the error
                    // colour is shown. A tool may come without its vendor.
                    if (model.items.vendor != null) {
                        Picasso.get().load(( model.items.vendor.image != null && !model.items.vendor.image.equals("")) ? model.items.vendor.image : "none")
                                .placeholder(R.color.colorDivider)
                                .error(R.color.colorDivider)
                                .resize(150,150)
                                .into(mOwnerImg);
                        // The city field shows the vendor's mobile number, and the rating bar gets
                        // the vendor rate.
                        mOwnerNameTxt.setText(model.items.vendor.name);
                        mCityTxt.setText(model.items.vendor.mobile);
                        mRate.setRating(model.items.vendor.rate);
                    }

                    // Properties and work days each show their section only when their list is
                    // non-empty; work days also need a vendor.
                    if (model.items.property != null && model.items.property.size() > 0){

                        mPropertiesLy.setVisibility(View.VISIBLE);
                        propertiesAdapter = new PropertiesAdapter(getActivity(),model.items.property);
                        mPropertiesRV.setAdapter(propertiesAdapter);
                    }else {
                        mPropertiesLy.setVisibility(View.GONE);
                    }

                    if (model.items.vendor != null && model.items.vendor.vendorWorkDay != null && model.items.vendor.vendorWorkDay.size() > 0){

                        mWorkDaysLy.setVisibility(View.VISIBLE);
                        workDaysAdapter = new WorkDaysAdapter(getActivity(),model.items.vendor.vendorWorkDay);
                        mWorkDaysRV.setAdapter(workDaysAdapter);
                    }else {
                        mWorkDaysLy.setVisibility(View.GONE);
                    }

                }else {
                    // On failure the alert text comes from one of three places: a null object
                    // means no connection, type "message" means the object is the text itself, and
                    // anything else is read as a ToolsDetailsModel carrying message.
                    if (object != null){
                        if (type.equals("message")){
                            String message = (String) object;
                            GlobalData.alertDialog(getActivity(),message);

                        }else {
                            ToolsDetailsModel failedModel = (ToolsDetailsModel) object;
                            GlobalData.alertDialog(getActivity(),failedModel.message);
                        }
                    }else {
                        GlobalData.alertDialog(getActivity(), getString(R.string.no_internet));
                    }
                }

            }
        }).getToolDetailsApi(toolId);
    }

    /**
     * Time captured in onCreate; hour and minute are the fixed starting point of every time
     * picker.
     */
    Calendar mcurrentTime;
    int hour;
    int minute;
    Calendar myCalendarFromDate;
    DatePickerDialog.OnDateSetListener fromDate;

    /**
     * Form values filled by the pickers; an empty string or null means not yet picked, which the
     * request button checks.
     */
    String dateSt = "", timeSt = "";
    AddressData addressData = null;
    /**
     * Picked work photos; starts empty and is replaced as a whole by each pick.
     */
    ArrayList<Uri> uriArrayList = new ArrayList<>();

    /**
     * Formats with Locale.US so digits stay ASCII whatever the device language, padding month and
     * day to two digits; the same text goes to the label and to dateSt.
     */
    private void updateLabel(Calendar myCalendar, TextView textView) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        textView.setText(sdf.format(myCalendar.getTime()));
        dateSt = sdf.format(myCalendar.getTime());
    }

    /**
     * Joins the numbers without padding, so 9:05 is stored as "9:5" and 14:30 as "14:30"; the
     * result goes to both the label and timeSt.
     */
    private void updateTime(TextView textView, int hours, int mins) {

        String timeSet = "";

        timeSet += hours;
        timeSet += ":";
        timeSet += mins;

        textView.setText(timeSet);
        timeSt = timeSet;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 from the place picker is handled here; a cancelled pick or missing
        // data leaves addressData as it was, and other codes go to the superclass.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    addressData = data.getParcelableExtra("ADDRESS_INTENT");

                    // Shows the first line of the first returned address, the same text later sent
                    // as the address extra.
                    mFromLocationTxt.setText( addressData.getAddressList().get(0).getAddressLine(0));

                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the carousel after one delay; paired with onPause, so the runnable is not queued
        // twice across resumes.
        handler.postDelayed(runnable, delay);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the carousel while the screen is hidden; page is kept, so stepping resumes from
        // the same image.
        handler.removeCallbacks(runnable);
    }
}
