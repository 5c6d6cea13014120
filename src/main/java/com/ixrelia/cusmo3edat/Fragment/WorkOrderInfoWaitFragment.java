/*
 * Shows the details of a waiting order and lets the user cancel it. The order is read from the
 * "orderObj" argument in onCreate. onViewCreated binds the views, sets up a three-column image
 * grid and a vertical offers list, and fills them from the order only when getUserVisibleHint() is
 * true. The cancel button calls cancelOrderApi. That method shows a progress dialog and sends the
 * request through ApiConfig. On success it restarts MainActivity and clears the task; on failure
 * it shows an alert.
 */
package com.ixrelia.cusmo3edat.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrelia.cusmo3edat.Adapter.OffersAdapter;
import com.ixrelia.cusmo3edat.Adapter.WorkImagesAdapter;
import com.ixrelia.cusmo3edat.Api.ApiConfig;
import com.ixrelia.cusmo3edat.Api.DCallBack;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.MainActivity;
import com.ixrelia.cusmo3edat.Model.GlobalModel;
import com.ixrelia.cusmo3edat.Model.Order.Order;
import com.ixrelia.cusmo3edat.R;

public class WorkOrderInfoWaitFragment extends Fragment {
    private Button mCancelBtn;
    private TextView mWorkDateTxt;
    private LinearLayout mOffersLy;
    private ImageView mIconAppImg;
    private RecyclerView mImagesRV;
    private TextView mWorkTypeTxt;
    private LinearLayout mNoDataLy;
    private RecyclerView mOffersRV;
    private TextView mWorkLocationTxt;

    Order orderObj;
    /**
     * Created only when the order's images list is non-null.
     */
    WorkImagesAdapter adapter;
    /**
     * Created only when the order's offers list is non-null.
     */
    OffersAdapter offersAdapter;


    public WorkOrderInfoWaitFragment() {
        // Required empty public constructor
    }


    public static WorkOrderInfoWaitFragment newInstance(Order orderObj) {
        WorkOrderInfoWaitFragment fragment = new WorkOrderInfoWaitFragment();
        Bundle args = new Bundle();
        args.putSerializable("orderObj",orderObj);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderObj= (Order) getArguments().getSerializable("orderObj");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_work_order_info_wait, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mIconAppImg=view.findViewById(R.id.iconAppImg);
        mImagesRV=view.findViewById(R.id.imagesRV);
        mWorkTypeTxt=view.findViewById(R.id.workTypeTxt);
        mWorkDateTxt=view.findViewById(R.id.workDateTxt);
        mWorkLocationTxt=view.findViewById(R.id.workLocationTxt);
        mOffersLy=view.findViewById(R.id.offersLy);
        mOffersRV=view.findViewById(R.id.offersRV);
        mNoDataLy=view.findViewById(R.id.noDataLy);
        mCancelBtn=view.findViewById(R.id.cancelBtn);

        // The grid has three columns. Nested scrolling is turned off so the list scrolls with its
        // surrounding container.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mImagesRV.setLayoutManager(gridLayoutManager);
        mImagesRV.setNestedScrollingEnabled(false);
        mImagesRV.setHasFixedSize(true);

        mOffersRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mOffersRV.setNestedScrollingEnabled(false);
        mOffersRV.setHasFixedSize(true);

        // All data binding happens only while the fragment is flagged visible to the user;
        // otherwise the views keep their layout defaults. The cancel listener below is attached in
        // both cases.
        if (getUserVisibleHint()) {
            // Only null selects the placeholder icon; an empty non-null list still shows the grid,
            // with no cells.
            if (orderObj.images!=null){
                mIconAppImg.setVisibility(View.GONE);
                mImagesRV.setVisibility(View.VISIBLE);
                adapter=new WorkImagesAdapter(getActivity(),orderObj.images);
                mImagesRV.setAdapter(adapter);
            }
            else {
                mIconAppImg.setVisibility(View.VISIBLE);
                mImagesRV.setVisibility(View.GONE);
            }
            // work type: 1 = hours, otherwise days
            if (orderObj.type==1){
                mWorkTypeTxt.setText(getString(R.string.hours_o));
            }else {
                mWorkTypeTxt.setText(getString(R.string.days_o));
            }
            // Cancel visibility follows the order's can.cancel flag; orderObj.can must be non-null
            // here.
            if (orderObj.can.cancel){
                mCancelBtn.setVisibility(View.VISIBLE);
            }else {
                mCancelBtn.setVisibility(View.GONE);
            }

            mWorkDateTxt.setText(orderObj.date);
            mWorkLocationTxt.setText((orderObj.address!=null) ? orderObj.address : "");

            // As with the images, only null shows the no-data layout; an empty offers list shows
            // an empty RecyclerView.
            if (orderObj.offers!=null){
                mOffersRV.setVisibility(View.VISIBLE);
                mNoDataLy.setVisibility(View.GONE);
                offersAdapter=new OffersAdapter(getActivity(),orderObj.offers);
                mOffersRV.setAdapter(offersAdapter);
            }else {
                mOffersRV.setVisibility(View.GONE);
                mNoDataLy.setVisibility(View.VISIBLE);
            }
        }

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelOrderApi();
            }
        });
    }


    /**
     * The progress dialog opens before the request and is closed first thing in the callback,
     * whatever the outcome.
     */
    public void cancelOrderApi(){
        GlobalData.progressDialogKH(getActivity(),true);
        ApiConfig apiConfig=new ApiConfig(getActivity(), true,new DCallBack() {
            @Override
            public void Result(Object response, String key, boolean successResponse) {
                GlobalData.progressDialogKH(getActivity(),false);
                // the screen was left while the request ran
                if (getActivity() == null) {
                    return;
                }
                if (successResponse){
                    // On success the response is treated as a GlobalModel and its message is shown
                    // as a toast.
                    GlobalModel globalModel=(GlobalModel)response;
                    GlobalData.ToastSuccess(getActivity(),globalModel.message);

                    // MainActivity is started with isOrder=true. finishAffinity then closes this
                    // activity and the ones below it in the task, so Back cannot return to the
                    // cancelled order.
                    Intent i=new Intent(getActivity(),MainActivity.class);
                    i.putExtra("isOrder",true);
                    startActivity(i);
                    getActivity().finishAffinity();
                }else{
                    // A key of "message" means the response is a plain String error. Otherwise a
                    // non-null response is a GlobalModel carrying a message, and a null response
                    // is reported as no internet.
                    if (key.equals("message")){
                        String errorMsg=(String)response;
                        GlobalData.alertDialog(getActivity(),errorMsg);
                    }else if (response!=null){
                        GlobalModel globalModel=(GlobalModel)response;
                        GlobalData.alertDialog(getActivity(),globalModel.message);
                    }else {
                        GlobalData.alertDialog(getActivity(),getString(R.string.no_internet));
                    }
                }
            }
        });

        // The request is sent with the order id; its callback was registered through the ApiConfig
        // constructor above.
        apiConfig.cancelOrderApi(orderObj.id);
    }

}
