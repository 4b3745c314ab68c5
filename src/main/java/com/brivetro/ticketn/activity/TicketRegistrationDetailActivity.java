/*
 * Detail screen for one registration. onCreate reads a TicketInfo and an image URL from the
 * intent, starts the image load and shows both through TicketAdapter. When the image arrives, the
 * listener rebinds the adapter with the original TicketInfo. Changes reported through DataCallback
 * go through handleRequestResult, whose callback calls onItemRemoved to fetch fresh panel data and
 * rebind the adapter. onFinished sets result 1 so the list screen closes as well.
 */
package com.brivetro.ticketn.activity;

import dto.RegisterButtonDto;
import model.TicketInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.DataCallback;
import app.screen.ListScreenData;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.adapter.TicketAdapter;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import java.util.List;

import net.lanvador.android.widget.CachedBitmapDrawable;
import net.lanvador.android.widget.RemoteImageLoader;

import retrofit2.Response;

public class TicketRegistrationDetailActivity extends BaseActivity implements DataCallback {

    /**
     * Set once in onCreate and never reassigned; both the image listener and onItemRemoved read
     * this original value.
     */
    private TicketInfo listDetail;

    private ImageView closeButton;

    private Context context;

    private RecyclerView recyclerView;

    private TicketAdapter adapter;

    private RemoteImageLoader imageLoader;
    private CachedBitmapDrawable posterDrawable;

    private void setupListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // When an image arrives, the adapter is rebound with listDetail and the new drawable; a
        // null image changes nothing.
        imageLoader.setListener(new RemoteImageLoader.LoadListener() {
            @Override
            public void onImageLoaded(RemoteImageLoader loader, CachedBitmapDrawable data) {
                if (data != null) {
                    adapter.setData(listDetail, data);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onFinished() {
        // The list screen's onActivityResult finishes itself when it sees result code 1 for
        // request code 0.
        setResult(1);
        finish();
    }

    @Override
    public void onItemChanged(int actionType, Object item) {
        // The value that handleRequestResult passes to the lambda is forwarded unchanged to
        // onItemRemoved, which uses it as a register type.
        handleRequestResult(actionType, item, (index) -> {
            onItemRemoved(index);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == 1) {
            // The extra is read as a RegisterButtonDto, and both its action type and the dto are
            // passed on to onItemChanged.
            RegisterButtonDto dto = (RegisterButtonDto) data.getSerializableExtra("registerButtonDto");
            onItemChanged(dto.getActionType(), dto);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_registration_detail);

        context = this;

        // The starting intent must supply the "listDetailDto" and "imgUrl" extras read here.
        listDetail = (TicketInfo) getIntent().getSerializableExtra("listDetailDto");

        closeButton = findViewById(R.id.close_button);

        String imgUrl = getIntent().getStringExtra("imgUrl");
        imageLoader = new RemoteImageLoader();
        posterDrawable = imageLoader.load(this, imgUrl);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with whatever drawable load returned immediately, and the listener
        // later supplies the fetched image.
        adapter = new TicketAdapter(posterDrawable, listDetail, this);
        recyclerView.setAdapter(adapter);

        setupListeners();
    }

    @Override
    public void onItemRemoved(int registerType) {
        showLoading();
        // The response is expected to be a list. Only the first element's panel data is used;
        // an empty list leaves the adapter unchanged.
        ApiClient.getDefault().getTypeRegisterType(
                registerType,
                listDetail.getRegisterCode(),
                new ResponseErrorHandler(context) {

                    @Override
                    public void onSuccess(Object body) {
                        super.onSuccess(body);
                        // The body is cast to a list without checking its type; any other type
                        // throws here.
                        List<ListScreenData> dataList = (List<ListScreenData>) body;
                        if (dataList.isEmpty()) {
                            dismissLoading();
                            return;
                        }
                        ListScreenData data = dataList.get(0);
                        TicketInfo listPanelDto = data.getListPanelDto();
                        // posterDrawable is still the drawable returned in onCreate. The image
                        // listener passes its own drawable to the adapter but never updates this
                        // field.
                        adapter.setData(listPanelDto, posterDrawable);
                        adapter.notifyDataSetChanged();
                        dismissLoading();
                    }

                    @Override
                    public void onError(int code, String message, Response response) {
                        super.onError(code, message, response);
                        // On error the adapter keeps its previous data, and only the loading
                        // indicator is hidden.
                        dismissLoading();
                    }
                }
        );
    }

}
