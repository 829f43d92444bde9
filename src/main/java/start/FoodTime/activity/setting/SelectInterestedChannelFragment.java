/*
 * Shows a grid of channels that the user can mark as interested, with at least three kept
 * selected, and saves the choice locally and on the server. The selection lives in
 * selectedChannels, one slot per entry of the channel_list array: a non-null slot means selected,
 * and selectedCount tracks how many there are. A slot maps to a server channel number by adding 2,
 * so slot 0 is channel 2. In KEEP mode a confirm button writes the list through MemberInfo, sends
 * one server update per channel and then calls the ResultListener. RESET mode shows no confirm
 * button.
 */
package start.FoodTime.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import analytics.ScreenViewBuilder;
import analytics.Tracker;

import adapter.InterestedChannelAdapter;

import app.api2.ServerApi;
import app.resource.ArrayRes;
import app.resource.ColorRes;
import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;

import http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.GlobalApplication;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.UserPrefs;

public class SelectInterestedChannelFragment extends Fragment implements AdapterView.OnItemClickListener {

    public static final int RESET = 0;			// 초기화 상태
    public static final int KEEP = 1;			// 설정 상태

    /**
     * Read from the arguments in onCreateView; it stays -1 until then.
     */
    private int mode = -1;
    /**
     * Bundle key under which newInstance stores the mode.
     */
    private static String argumentKey = "reset";

    private GridView channelGrid = null;
    private InterestedChannelAdapter channelAdapter = null;
    private String[] channelNames = null;
    private String[] channelDescs = null;
    /**
     * Parallel to channelNames. The same array is handed to the adapter, so the adapter sees the
     * changes onItemClick makes.
     */
    private String[] selectedChannels = null;
    private int selectedCount = 0;

    private ResultListener resultListener = null;
    public interface ResultListener {
        public void onSettedChannel();
    }

    public static SelectInterestedChannelFragment newInstance(int mode) {
        Bundle args = new Bundle();

        SelectInterestedChannelFragment f = new SelectInterestedChannelFragment();
        args.putInt(argumentKey, mode);
        f.setArguments(args);

        return f;
    }

    /**
     * Builds a comma-separated list of server numbers for the selected slots, each slot index plus
     * 2. For example, with ten slots and slots 0, 1 and 9 selected, the result is "2,3,11".
     */
    public String getChannelStringList() {
        String s = "";
        for (int i=0;i<selectedChannels.length;i++) {
            if (selectedChannels[i] == null || selectedChannels[i] == "") {
                continue;
            }

            // The comma is left off only after the array's last slot.
            if (i == selectedChannels.length-1) {	// 마지막
                s += Integer.toString(i+2);
            } else {
                s += (Integer.toString(i+2)) + ",";
            }
        }
        return s;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {

        View v = inflater.inflate(LayoutIds.fragment_select_interestedchannel, group, false);

        // 화면 조회 트래킹
        String name = ((Object) this).getClass().getName();
        // Each time the view is created, sends a screen view named by mapping the class name
        // through GlobalApplication.getScreenName.
        Tracker tracker = ((GlobalApplication)getActivity().getApplication()).getTracker();
        tracker.setScreenName(GlobalApplication.getScreenName(name));
        tracker.send(new ScreenViewBuilder().build());

        // get parameter
        mode = getArguments().getInt(argumentKey);

        if (mode == KEEP) {
            Button b = (Button) v.findViewById(ViewIds.btn_channel_confirm);
            b.setVisibility(View.VISIBLE);
        }

        channelNames = this.getContext().getResources().getStringArray(ArrayRes.channel_list);
        channelDescs = this.getContext().getResources().getStringArray(ArrayRes.channel_desc_list);
        channelGrid = (GridView) v.findViewById(ViewIds.gv_fragment_selectchannel);

        // Sized to the channel_list array, so stored channel numbers must map to slots inside it.
        selectedChannels = new String[channelNames.length];
        String channelStringList = MemberInfo.getInterestedChannel(getContext());
        // With nothing stored, every channel starts selected and the count equals the array
        // length.
        if (channelStringList == null) {

            for (int i=0;i<channelNames.length;i++) {
                selectedChannels[i] = "" + i;
            }

            selectedCount = channelNames.length;
        } else {
            // A stored value with no comma is replaced by channels 2 through 11, which selects the
            // first ten slots.
            if (!channelStringList.contains(",")) {
                channelStringList = "2,3,4,5,6,7,8,9,10,11";
            }
            String[] indexStrings = channelStringList.split("\\,");

            for (int i=0;i<indexStrings.length;i++) {
                if (indexStrings[i] != null && !TextUtils.isEmpty(indexStrings[i])) {
                    // Each number is shifted back by 2 to a slot. For example, "2,5,7" marks slots
                    // 0, 3 and 5 and brings selectedCount to 3; empty pieces are skipped.
                    int idx = Integer.parseInt(indexStrings[i]) - 2;
                    selectedChannels[idx] = "" + idx;
                    selectedCount++;
                }
            }
        }

        channelAdapter = new InterestedChannelAdapter(getContext(), channelNames, channelDescs, selectedChannels);
        channelGrid.setAdapter(channelAdapter);
        channelGrid.setOnItemClickListener(this);

        if (mode == KEEP) {
            // 확인 버튼 클릭
            Button b = (Button) v.findViewById(ViewIds.btn_channel_confirm);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The selection is saved locally before the server calls are made.
                    MemberInfo.setInterestedChannel(v.getContext(), getChannelStringList());

                    int userIdx = UserPrefs.getUserIdx(v.getContext());
                    // Sends one request for each of the first ten slots: 1 for a selected slot and
                    // 0 otherwise. The responses are parsed but do not change what happens next.
                    for (int i=0;i<10;i++) {

                        ServerApi.setUserChannel(userIdx, i+2, ((selectedChannels[i] != null) ? 1 : 0), new ResponseCallback() {
                            @Override
                            public void onResponse(int statusCode, String response) {
                                if (statusCode == 200) {
                                    try {
                                        JSONObject json = new JSONObject(response);
                                        int error = json.getInt("error");
                                        String message = json.getString("message");

                                        if (error == 0 && message.equals("SUCCESS")) {

                                        }

                                    } catch (JSONException e) { }
                                }
                            }
                        });
                    }

                    // The toast and the listener call happen right after the requests are issued,
                    // without waiting for any response.
                    Toast.makeText(getContext(), "관심채널이 설정되었습니다.", Toast.LENGTH_SHORT).show();
                    if (resultListener != null) {
                        resultListener.onSettedChannel();
                    }
                }
            });
        }

        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // The row's tag under the channel_list key holds 1 when the row is selected and 0
        // otherwise, while the plain tag holds the view holder; both are read here.
        int isSelected = (int)view.getTag(ArrayRes.channel_list);
        InterestedChannelAdapter.ChannelViewHolder vh = (InterestedChannelAdapter.ChannelViewHolder) view.getTag();

        if (isSelected == 0) {	// 미선택 --> 선택
            vh.tvChannelName.setTextColor(getResources().getColor(ColorRes.foodtimeOrange));
            vh.tvChannelDesc.setTextColor(getResources().getColor(ColorRes.foodtimeOrange));
            vh.imgChannel.setImageResource(DrawableIds.setting_channel_check_p);
            view.setTag(ArrayRes.channel_list, 1);
            vh.imgChannelSelect.setVisibility(View.VISIBLE);

            selectedCount++;
            selectedChannels[position] = "" + position;
        } else {
            // Deselecting is refused while exactly three channels are selected, which keeps at
            // least three selected.
            if (selectedCount == 3) {
                Toast.makeText(getContext(), "최소 3개의 채널을 선택해야 합니다.", Toast.LENGTH_SHORT).show();
                return;
            }

            vh.tvChannelName.setTextColor(getResources().getColor(ColorRes.foodtimeTextDarkGray));
            vh.tvChannelDesc.setTextColor(getResources().getColor(ColorRes.foodtimeTextDarkGray));
            vh.imgChannel.setImageResource(DrawableIds.setting_channel_check_n);
            view.setTag(ArrayRes.channel_list, 0);
            vh.imgChannelSelect.setVisibility(View.GONE);
            // A null slot is what getChannelStringList and the server loop treat as not selected.
            selectedChannels[position] = null;
            selectedCount--;
        }
    }

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }
}
