/*
 * Shows a bottom-sheet list of six fixed mobile carriers and reports the one the user taps. The
 * constructor inflates the layout, wires the row click handler, attaches the inner adapter and
 * sets a localized title. A tap passes the code and name at the tapped position to the listener,
 * then dismisses the dialog. setSelectionListener can be called after construction, because the
 * listener is read only when a row is clicked.
 */
package com.brivetro.ticketn.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.util.LocalizationUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Arrays;
import java.util.List;

import listeners.CarrierSelectListener;

public class CarrierPickerDialog extends BottomSheetDialog {
    private ListView listView;

    private CarrierAdapter adapter;
    /**
     * carrierCodes and carrierNames are parallel lists: index i in one belongs to index i in the
     * other. The click handler and getView both look up by the same position, so a carrier must be
     * added or removed at the same index in both lists.
     */
    private List<Integer> carrierCodes = Arrays.asList(1, 2, 3, 5, 6, 7);
    private List<String> carrierNames = Arrays.asList("SKT", "KT", "LGU+", "알뜰폰(SKT)", "알뜰폰(KT)", "알뜰폰(LGU+)");
    /**
     * A value of 0, or any code not in carrierCodes, leaves every row in the plain color.
     */
    private int selectedCode = 0;
    private CarrierSelectListener selectionListener;

    public CarrierPickerDialog(@NonNull Context context, int selectedCode) {
        super(context, R.style.PickerDialog);
        // Android accepts window features only before content is set, so this call has to stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_carrier_picker);

        this.selectedCode = selectedCode;

        TextView title = findViewById(R.id.title_text);
        listView = findViewById(R.id.listView);
        // The row position indexes both lists directly. With no listener set, a tap only dismisses
        // the dialog.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectionListener != null) {
                    selectionListener.onCarrierSelected(carrierCodes.get(position), carrierNames.get(position));
                }

                dismiss();
            }
        });

        adapter = new CarrierAdapter();
        listView.setAdapter(adapter);

        // The title text is looked up through LocalizationUtil, with the Korean text as the
        // fallback, and is then given the "B" text style.
        String titleStr = LocalizationUtil.getLocalizedString(getContext(), "104006015","통신사 선택");
        title.setText(titleStr);
        LocalizationUtil.applyTextStyle(getContext(), title, "B");

        adapter.notifyDataSetChanged();
    }

    public void setSelectionListener(CarrierSelectListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Inner (non-static) adapter that reads the dialog's lists and selectedCode directly. Each
     * item is the carrier name, and each item id is simply its position.
     */
    public class CarrierAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return carrierNames.size();
        }

        @Override
        public Object getItem(int i) {
            return carrierNames.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the row that ListView recycles when there is one. It inflates with
            // attachToRoot false because ListView adds the row itself.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) CarrierPickerDialog.this.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.carrier_list_item, viewGroup, false);
            }

            int carrierCode = carrierCodes.get(i);
            String carrierName = carrierNames.get(i);
            TextView txtView = view.findViewById(R.id.txt);
            txtView.setText(carrierName);

            // 선택된 통신사만 강조 색상으로 표시
            if (selectedCode != 0) {
                if (selectedCode == carrierCode) {
                    txtView.setTextColor(Color.parseColor("#3B61E0"));
                } else {
                    txtView.setTextColor(Color.parseColor("#666666"));
                }
            } else {
                txtView.setTextColor(Color.parseColor("#666666"));
            }

            return view;
        }
    }


}
