/*
 * Backs a side menu whose nine entries all route their clicks to one switch in onClick. Each entry
 * either closes the drawer or starts an activity. On every resume the fragment rereads the shared
 * SessionState singleton, putting its name into a label and deciding from its account list which
 * of two badges to show. onPause closes the host's drawer, so the menu is shut whenever the
 * fragment leaves the screen.
 */
package app.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.CenterActivity;
import com.brivetro.ticketn.activity.HistoryActivity;
import com.brivetro.ticketn.activity.MainActivity;
import com.brivetro.ticketn.activity.NoticeActivity;
import com.brivetro.ticketn.activity.QNAActivity;
import com.brivetro.ticketn.activity.TicketRegistrationActivity;
import com.brivetro.ticketn.activity.ticketauth.WebviewPayHistoryActivity;
import com.brivetro.ticketn.activity.tlsettting.ReloginActivity;
import com.brivetro.ticketn.activity.tlsettting.SettingActivity;
import com.brivetro.ticketn.core.SessionState;

import model.AccountInfo;

import java.util.List;

/*
    사이드 메뉴 프래그먼트
 */
public class MenuFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView and read in onResume with no null check, so onResume relies on the view
     * having been created first.
     */
    private View rootView;

    /**
     * Inflates with attachToRoot false because the fragment framework adds the returned view to
     * container itself. The same view is kept in rootView so that onResume can look up its
     * children.
     */
    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.menu, container, false);

        //버튼 클릭 이벤트
        rootView.findViewById(R.id.menu0).setOnClickListener(this);
        // Each id registered here needs a matching case in onClick. That switch has no default, so
        // an id without a case is clickable but does nothing.
        rootView.findViewById(R.id.menu1).setOnClickListener(this);
        rootView.findViewById(R.id.menu2).setOnClickListener(this);
        rootView.findViewById(R.id.menu3).setOnClickListener(this);
        rootView.findViewById(R.id.menu4).setOnClickListener(this);
        rootView.findViewById(R.id.menu5).setOnClickListener(this);
        rootView.findViewById(R.id.menu6).setOnClickListener(this);
        rootView.findViewById(R.id.menu7).setOnClickListener(this);
        rootView.findViewById(R.id.menu8).setOnClickListener(this);

        return rootView;
    }

    @Override public void onResume() {

        super.onResume();

        //회원번호 설정
        TextView accountNumber = rootView.findViewById(R.id.menuUserCode);
        // This runs on every resume rather than once in onCreateView, so a name changed in
        // SessionState while the menu was hidden shows when it returns.
        accountNumber.setText(SessionState.getInstance().getName());

        //이용권 가지고 있는지 확인
        ImageView typeFBadge = rootView.findViewById(R.id.menuTypeF);
        // Both badges are reset to GONE before the scan because the loop below only ever turns
        // them on. Without the reset, a badge shown on an earlier resume would stay after the last
        // usable account of that type is gone.
        typeFBadge.setVisibility(View.GONE);
        ImageView typeVBadge = rootView.findViewById(R.id.menuTypeV);
        typeVBadge.setVisibility(View.GONE);

        //이용권 정보
        List<AccountInfo> dataList = SessionState.getInstance().getAccounts();

        // A null list and an empty list both leave both badges hidden.
        if(dataList != null) {

            for (int i=0; i<dataList.size(); i++) {

                // Example: accounts [type 1 usable, type 2 not usable, type 2 usable] show V from
                // the first entry and F from the third, while the second changes nothing.
                AccountInfo data = dataList.get(i);

                // Type 1 shows the V badge and type 2 the F badge. Invalid tickets and other types
                // change nothing, and a later entry never hides a badge an earlier one turned on.
                if ((data.getLoginType() == 1) && data.isUsable()) {
                    typeVBadge.setVisibility(View.VISIBLE);
                } else if ((data.getLoginType() == 2) && data.isUsable()) {
                    typeFBadge.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override public void onPause() {
        super.onPause();
        // Any click that starts an activity pauses this fragment, so this also shuts the drawer
        // behind that activity, not only when menu2 is tapped.
        closeDrawer();
    }

    private void closeDrawer() {
        // Does nothing unless the host returned by getActivity() is a MainActivity, so the cast
        // below never fails.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).getDrawerLayout().closeDrawer(GravityCompat.START);
        }
    }

    // 이벤트
    @Override public void onClick(View view) {

        Intent intent;
        switch (view.getId()) {
            case R.id.menu0 :
                intent = new Intent(getActivity(), ReloginActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, if a ReloginActivity is already in the task, the
                // activities above it are finished and that instance receives the intent in
                // onNewIntent instead of a new one being created. The other flagged cases below
                // behave the same for their own targets.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            case R.id.menu1 :
                intent = new Intent(getActivity(), SettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            case R.id.menu2 :
                closeDrawer();
                break;
            case R.id.menu3: // 이용권 등록
                // Unlike the other cases that start an activity, this intent carries no CLEAR_TOP
                // or SINGLE_TOP flags, so repeated clicks are not folded into an existing instance
                // by flags.
                startActivity(new Intent(getActivity(), TicketRegistrationActivity.class));
                break;
            case R.id.menu4: // 이용내역
                intent = new Intent(getActivity(), HistoryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            case R.id.menu5: // 결제내역
                intent = new Intent(getActivity(), WebviewPayHistoryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            case R.id.menu6: // 공지 사항
                intent = new Intent(getActivity(), NoticeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            case R.id.menu7: // 질문과 답변
                intent = new Intent(getActivity(), QNAActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            case R.id.menu8:
                intent = new Intent(getActivity(), CenterActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
        }
    }
}
