/*
 * Shows one order's details and lets the user act on it. The order comes in through the fragment
 * arguments, and every screen and API method reads it through orderObj. onCreateView fills the
 * price, date, quantity, VAT and image grid, and shows each action button according to the order's
 * server flags. Complete, cancel and rate all follow the same pattern: show a progress dialog,
 * call ApiConfig, hide the dialog in the callback, and on success restart MainActivity with
 * "isOrder" and clear the stack. Rating takes two steps: first the reasons are fetched, then a
 * bottom sheet opens, and its views are stored in fields that rate() reads later.
 */
package com.ixrelia.cusmo3edat.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kennyc.bottomsheet.BottomSheet;
import com.ixrelia.cusmo3edat.Adapter.RatingProblemAdapter;
import com.ixrelia.cusmo3edat.Adapter.WorkImagesAdapter;
import com.ixrelia.cusmo3edat.Api.ApiConfig;
import com.ixrelia.cusmo3edat.Api.DCallBack;
import com.ixrelia.cusmo3edat.Chat.ChatRoomActivity;
import com.ixrelia.cusmo3edat.Classes.Constants;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.Classes.UserAuth;
import com.ixrelia.cusmo3edat.MainActivity;
import com.ixrelia.cusmo3edat.Model.GlobalModel;
import com.ixrelia.cusmo3edat.Model.Order.Order;
import com.ixrelia.cusmo3edat.Model.Reasons.Reasons;
import com.ixrelia.cusmo3edat.Model.Reasons.ReasonsModel;
import com.ixrelia.cusmo3edat.Model.Settings.Setting;
import com.ixrelia.cusmo3edat.R;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.ArrayList;
import java.util.List;

public class WorkPhotosFragment extends Fragment {
    private LinearLayout priceLy;
    private TextView priceTxt,
            workTypeTxt,
            workDateTxt,
            workLocationTxt,
            workTimeTxt,
            quantityTxt,
            totalPriceTv,
            desTxt,
            vatTv;
    private RecyclerView imagesRV;
    private ScaleRatingBar rate;
    private Button completBtn,
            chatBtn,
            cancelBtn,
            ratingBtn,
            sendBtn;
    private ImageView iconAppImg;
    /**
     * Set once in onCreate from the arguments. onCreateView dereferences it without a null check,
     * so the fragment has to be created through newInstance.
     */
    Order orderObj;
    WorkImagesAdapter adapter;
    BottomSheet bottomSheet;
    Setting setting;
    private ScaleRatingBar sheetRate;
    private EditText otherEdit;
    /**
     * Holds the last rating picked on the sheet's bar, and the send button checks it. A value of 0
     * means nothing has been rated, which triggers the please_rate alert.
     */
    float rateValue = 0;
    private LinearLayout reasonRaLy;
    private RecyclerView ratingRV;
    /**
     * Stays null until the reasons request succeeds, which is why the send handler checks it
     * before reading a selection.
     */
    RatingProblemAdapter ratingProblemAdapter;


    public WorkPhotosFragment() {
        // Required empty public constructor
    }


    /**
     * The key "orderObj" must match the one read in onCreate. Order has to be Serializable for
     * putSerializable to accept it.
     */
    public static WorkPhotosFragment newInstance(Order orderObj) {
        WorkPhotosFragment fragment = new WorkPhotosFragment();
        Bundle args = new Bundle();
        args.putSerializable("orderObj", orderObj);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderObj = (Order) getArguments().getSerializable("orderObj");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_work_photos, container, false);
        // Settings can be null here, so the VAT line below falls back to an empty string instead
        // of dereferencing it.
        setting = UserAuth.getInstance().getSettings();
        iconAppImg = view.findViewById(R.id.iconAppImg);
        imagesRV = view.findViewById(R.id.imagesRV);
        priceLy = view.findViewById(R.id.priceLy);
        priceTxt = view.findViewById(R.id.priceTxt);
        workTypeTxt = view.findViewById(R.id.workTypeTxt);
        workDateTxt = view.findViewById(R.id.workDateTxt);
        workLocationTxt = view.findViewById(R.id.workLocationTxt);
        workTimeTxt = view.findViewById(R.id.workTimeTxt);
        quantityTxt = view.findViewById(R.id.quantityTxt);
        totalPriceTv = view.findViewById(R.id.totalPriceTv);
        desTxt = view.findViewById(R.id.desTxt);
        vatTv = view.findViewById(R.id.vatTv);
        rate = view.findViewById(R.id.rate);
        ratingBtn = view.findViewById(R.id.ratingBtn);


        completBtn = view.findViewById(R.id.completBtn);
        chatBtn = view.findViewById(R.id.chatBtn);
        cancelBtn = view.findViewById(R.id.cancelBtn);

        // This bar only displays an existing rating. New ratings are entered on the bottom sheet's
        // own bar.
        rate.setClickable(false);
        rate.setScrollable(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        imagesRV.setLayoutManager(gridLayoutManager);
        imagesRV.setNestedScrollingEnabled(false);
        imagesRV.setHasFixedSize(true);
        // Only a null list switches to the placeholder icon. A non-null empty list still shows the
        // grid, which then has no cells.
        if (orderObj.images != null) {
            iconAppImg.setVisibility(View.GONE);
            imagesRV.setVisibility(View.VISIBLE);
            adapter = new WorkImagesAdapter(getActivity(), orderObj.images);
            imagesRV.setAdapter(adapter);
        } else {
            iconAppImg.setVisibility(View.VISIBLE);
            imagesRV.setVisibility(View.GONE);
        }

        priceLy.setVisibility(View.VISIBLE);
        // For example, a price of 50 with unitName "hour" shows as "50 <currency> / hour".
        priceTxt.setText(orderObj.tool.price + " " + Constants.Currency + " / " + orderObj.unitName);
        totalPriceTv.setText(orderObj.totalPrice + " " + Constants.Currency);
        workTimeTxt.setText(orderObj.timeDeliver);
        quantityTxt.setText(orderObj.quantity);
        desTxt.setText(orderObj.description);
        vatTv.setText(setting != null && setting.vat != null ? setting.vat : "");

        // Each of the four buttons is shown or hidden by its own flag in orderObj.can.
        if (orderObj.can.complaint == true) chatBtn.setVisibility(View.VISIBLE);
        else chatBtn.setVisibility(View.GONE);

        if (orderObj.can.makeComplete == true) completBtn.setVisibility(View.VISIBLE);
        else completBtn.setVisibility(View.GONE);

        if (orderObj.can.cancel == true) cancelBtn.setVisibility(View.VISIBLE);
        else cancelBtn.setVisibility(View.GONE);

        // When rating is not allowed, the bar is hidden here. The next check can still show it
        // again if the order already has a rate value, so an earlier rating stays visible.
        if (orderObj.can.rate == true) ratingBtn.setVisibility(View.VISIBLE);
        else {
            rate.setVisibility(View.GONE);
            ratingBtn.setVisibility(View.GONE);
        }
        if (orderObj.rate != null) {
            rate.setVisibility(View.VISIBLE);
            // A stored "4" becomes 4.0 stars. Text that is not numeric would throw a
            // NumberFormatException.
            rate.setRating(Float.parseFloat(orderObj.rate));

        } else rate.setVisibility(View.GONE);


        // A type of 1 shows the hours label, and any other value shows the days label.
        if (orderObj.type == 1) workTypeTxt.setText(getString(R.string.hours_o));
        else workTypeTxt.setText(getString(R.string.days_o));

        workDateTxt.setText(orderObj.date);

        workLocationTxt.setText(orderObj.address != null ? orderObj.address : "");

        completBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeCompleted();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrderApi();

            }
        });
        chatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole order is passed under the same "orderObj" key so the chat screen can
                // identify it.
                Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
                intent.putExtra("orderObj", orderObj);
                startActivity(intent);
            }
        });


        ratingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRateReasonsApi();
            }
        });
        return view;
    }


    /**
     * Loads the list of rating reasons before the sheet opens. On success it calls showRatingSheet
     * first, because ratingRV is only assigned inside that method, and then attaches the reasons
     * adapter to it.
     */
    private void getRateReasonsApi() {

        GlobalData.progressDialogKH(getActivity(), true);
        ApiConfig apiConfig = new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object obj, String type, boolean success) {

                // The dialog is hidden before any other check, so it goes away whether the request
                // succeeded, failed, or the fragment is gone.
                GlobalData.progressDialogKH(getActivity(), false);
                // the screen was left while the request ran
                if (getActivity() == null) {
                    return;
                }

                if (success) {

                    ReasonsModel reasons = (ReasonsModel) obj;


                    showRatingSheet();
                    List<Reasons> reasonsList = new ArrayList<>();
                    reasonsList.clear();
                    reasonsList.addAll(reasons.items);
                    // Appends a synthetic "other" entry with id -1. The send handler looks for
                    // that id to require free text instead of a reason id.
                    reasonsList.add(new Reasons(-1, getString(R.string.other)));

                    ratingProblemAdapter = new RatingProblemAdapter(getActivity(), reasonsList);
                    ratingRV.setAdapter(ratingProblemAdapter);


                } else {

                    // A null result on failure is treated as having no connection and shows the
                    // no_internet message.
                    if (obj != null) {

                        // When type is "message", obj holds a plain String. Otherwise it is the
                        // response model carrying its own message.
                        if (type.equals("message")) {

                            String message = (String) obj;

                            GlobalData.alertDialog(getActivity(), message);

                        } else {

                            ReasonsModel reasons = (ReasonsModel) obj;
                            GlobalData.alertDialog(getActivity(), reasons.message);
                        }
                    } else {

                        GlobalData.alertDialog(getActivity(), getString(R.string.no_internet));
                    }
                }
            }
        });

        apiConfig.getRateReasonsApi();

    }


    /**
     * Builds a new sheet on every call and overwrites the sheet-related fields. A freshly built
     * sheet is not yet showing, so it takes the show branch.
     */
    public void showRatingSheet() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_sheet_rating, null);

        bottomSheet = new BottomSheet.Builder(getActivity())
                .setView(dialogView)
                .setStyle(R.style.MyBottomSheetStyle)
                .create();
        if (bottomSheet.isShowing()) {
            bottomSheet.dismiss();
        } else {
            bottomSheet.show();
        }

        // The views are looked up on the sheet itself, not on the fragment's view. The ids are
        // resolved inside bottom_sheet_rating.
        sheetRate = bottomSheet.findViewById(R.id.rate);
        otherEdit = bottomSheet.findViewById(R.id.otherEdit);
        sendBtn = bottomSheet.findViewById(R.id.sendBtn);
        reasonRaLy = bottomSheet.findViewById(R.id.reasonRaLy);
        ratingRV = bottomSheet.findViewById(R.id.ratingRV);
        // the sheet starts from its own bar's rating
        rateValue = sheetRate.getRating();


        LinearLayoutManager
                linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        ratingRV.setLayoutManager(linearLayoutManager);
        ratingRV.setNestedScrollingEnabled(false);
        ratingRV.setHasFixedSize(true);


        sheetRate.setOnRatingChangeListener((baseRatingBar, rating) -> {
            rateValue = rating;

            // For example, 2.5 stars shows the reason list, while 3 or more hides it.
            if (rating < 3) {

                reasonRaLy.setVisibility(View.VISIBLE);

            } else {

                reasonRaLy.setVisibility(View.GONE);
            }


        });

        sendBtn.setOnClickListener(v -> {
            // With 0 stars, the please_rate alert appears. With 4 stars, rate("") is sent. With 2
            // stars and "other" selected, empty text triggers the other_reasons alert, otherwise
            // rate("") is sent. With 2 stars and reason 7 selected, rate("7") is sent. With 2
            // stars and nothing selected, the select_reason alert appears.
            if (rateValue >= 1) {

                if (rateValue >= 3) {
                    rate("");

                } else if (ratingProblemAdapter != null && ratingProblemAdapter.getReasonsSelected() != null && ratingProblemAdapter.getReasonsSelected().id == -1) {

                    if (otherEdit.getText().toString().isEmpty()) {

                        GlobalData.alertDialog(getActivity(), getString(R.string.other_reasons));
                    } else {
                        rate("");
                    }

                } else if (ratingProblemAdapter != null && ratingProblemAdapter.getReasonsSelected() != null) {
                    rate(ratingProblemAdapter.getReasonsSelected().id + "");
                } else {
                    GlobalData.alertDialog(getActivity(), getString(R.string.select_reason));
                }
            } else {
                GlobalData.alertDialog(getActivity(), getString(R.string.please_rate));

            }
        });


    }

    /**
     * Asks the server to mark orderObj.id as complete. On success it shows the server's message
     * and returns to MainActivity.
     */
    public void makeCompleted() {
        GlobalData.progressDialogKH(getActivity(), true);

        ApiConfig apiConfig = new ApiConfig(getActivity(), true, new DCallBack() {
            @Override
            public void Result(Object obj, String type, boolean success) {

                GlobalData.progressDialogKH(getActivity(), false);
                // the screen was left while the request ran
                if (getActivity() == null) {
                    return;
                }

                if (success) {

                    final GlobalModel global = (GlobalModel) obj;
                    GlobalData.ToastSuccess(getActivity(), global.message);
                    // The "isOrder" extra is passed to the new MainActivity. finishAffinity then
                    // closes this activity and those below it in the task, so back does not return
                    // to the old order.
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("isOrder", true);
                    startActivity(intent);
                    getActivity().finishAffinity();

                } else {

                    // This handler checks the type before checking for null. A "message" type
                    // casts obj to a String, and any other failure either shows the model's
                    // message or the no_internet text.
                    if (type.equals("message")) {

                        String message = (String) obj;
                        GlobalData.alertDialog(getActivity(), message);

                    } else {

                        if (obj != null) {

                            GlobalModel global = (GlobalModel) obj;
                            GlobalData.alertDialog(getActivity(), global.message);
                        } else {

                            GlobalData.alertDialog(getActivity(), getString(R.string.no_internet));
                        }
                    }
                }
            }
        });
        apiConfig.makeCompletedApi(orderObj.id);

    }

    /**
     * Cancels orderObj.id. The flow, the "isOrder" restart and the error handling match
     * makeCompleted.
     */
    public void cancelOrderApi() {
        GlobalData.progressDialogKH(getActivity(), true);

        ApiConfig apiConfig = new ApiConfig(getActivity(), true, new DCallBack() {
            @Override
            public void Result(Object obj, String type, boolean success) {

                GlobalData.progressDialogKH(getActivity(), false);
                // the screen was left while the request ran
                if (getActivity() == null) {
                    return;
                }

                if (success) {

                    final GlobalModel global = (GlobalModel) obj;
                    GlobalData.ToastSuccess(getActivity(), global.message);
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("isOrder", true);
                    startActivity(intent);
                    getActivity().finishAffinity();


                } else {

                    if (type.equals("message")) {

                        String message = (String) obj;
                        GlobalData.alertDialog(getActivity(), message);

                    } else {

                        if (obj != null) {

                            GlobalModel global = (GlobalModel) obj;
                            GlobalData.alertDialog(getActivity(), global.message);
                        } else {

                            GlobalData.alertDialog(getActivity(), getString(R.string.no_internet));
                        }
                    }
                }
            }
        });
        apiConfig.cancelOrderApi(orderObj.id);

    }


    /**
     * resonId is empty when the rating is 3 or more, or when "other" is chosen. Otherwise it holds
     * the selected reason's id as text.
     */
    public void rate(String resonId) {
        GlobalData.progressDialogKH(getActivity(), true);

        ApiConfig apiConfig = new ApiConfig(getActivity(), true, new DCallBack() {
            @Override
            public void Result(Object obj, String type, boolean success) {

                GlobalData.progressDialogKH(getActivity(), false);
                // the screen was left while the request ran
                if (getActivity() == null) {
                    return;
                }

                if (success) {

                    final GlobalModel global = (GlobalModel) obj;
                    GlobalData.ToastSuccess(getActivity(), global.message);
                    // The sheet is dismissed before MainActivity restarts, so it is not left
                    // attached to the finishing activity.
                    if (bottomSheet != null && bottomSheet.isShowing()) {
                        bottomSheet.dismiss();
                    }

                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("isOrder", true);
                    startActivity(intent);
                    getActivity().finishAffinity();

                } else {

                    if (type.equals("message")) {

                        String message = (String) obj;
                        GlobalData.alertDialog(getActivity(), message);

                    } else {

                        if (obj != null) {

                            GlobalModel global = (GlobalModel) obj;
                            GlobalData.alertDialog(getActivity(), global.message);
                        } else {

                            GlobalData.alertDialog(getActivity(), getString(R.string.no_internet));
                        }
                    }
                }
            }
        });
        // Reads sheetRate and otherEdit, which only showRatingSheet assigns, so this must run
        // after the sheet has opened. The (int) cast truncates the rating, turning 4.5 into 4, and
        // the free text is sent every time.
        apiConfig.rateApi(orderObj.id + "", (int) sheetRate.getRating(), resonId, otherEdit.getText().toString());

    }


}
