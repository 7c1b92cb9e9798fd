// Stands for AndroidPicker (cn.qqtheme.framework), which is not served: two or three linked
// wheels (the second's items depend on the first's choice...) in a bottom dialog.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.popup.ConfirmPopup;
import cn.qqtheme.framework.widget.WheelView;

/**
 * The {@link DataProvider} gives the items of each wheel from the choices before it; confirm
 * reports the chosen items (third null when there are only two wheels).
 */
public class LinkagePicker extends ConfirmPopup {

    public interface DataProvider {
        boolean isOnlyTwo();

        List<String> provideFirstData();

        List<String> provideSecondData(int firstIndex);

        List<String> provideThirdData(int firstIndex, int secondIndex);
    }

    public interface OnLinkageListener {
        void onPicked(String first, String second, String third);
    }

    private final DataProvider provider;
    private OnLinkageListener listener;
    private WheelView.LineConfig lineConfig;
    private int selectedFirst;
    private int selectedSecond;
    private int selectedThird;
    private List<String> firstData = new ArrayList<>();
    private List<String> secondData = new ArrayList<>();
    private List<String> thirdData = new ArrayList<>();
    private WheelView secondWheel;
    private WheelView thirdWheel;

    public LinkagePicker(Activity activity, DataProvider provider) {
        super(activity);
        this.provider = provider;
    }

    public void setSelectedIndex(int firstIndex, int secondIndex) {
        selectedFirst = firstIndex;
        selectedSecond = secondIndex;
    }

    /**
     * In this stub the config is only stored and never passed to the wheels, so it changes nothing
     * on screen; AndroidPicker applies it to the divider lines drawn on its wheels.
     */
    public void setLineConfig(WheelView.LineConfig config) {
        this.lineConfig = config;
    }

    public void setOnLinkageListener(OnLinkageListener listener) {
        this.listener = listener;
    }

    private static List<String> orEmpty(List<String> list) {
        return list == null ? new ArrayList<String>() : list;
    }

    private static String at(List<String> list, int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private void fillSecond() {
        secondData = orEmpty(provider.provideSecondData(selectedFirst));
        if (selectedSecond >= secondData.size()) {
            selectedSecond = 0;
        }
        secondWheel.setItems(secondData.toArray(new String[0]), selectedSecond);
        fillThird();
    }

    private void fillThird() {
        if (thirdWheel == null) {
            return;
        }
        thirdData = orEmpty(provider.provideThirdData(selectedFirst, selectedSecond));
        if (selectedThird >= thirdData.size()) {
            selectedThird = 0;
        }
        thirdWheel.setItems(thirdData.toArray(new String[0]), selectedThird);
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        firstData = orEmpty(provider.provideFirstData());
        if (selectedFirst >= firstData.size()) {
            selectedFirst = 0;
        }
        WheelView firstWheel = new WheelView(activity);
        secondWheel = new WheelView(activity);
        thirdWheel = provider.isOnlyTwo() ? null : new WheelView(activity);
        firstWheel.setItems(firstData.toArray(new String[0]), selectedFirst);
        fillSecond();
        firstWheel.setOnWheelListener(new WheelView.OnWheelListener() {
            @Override
            public void onSelected(boolean isUserScroll, int index, String item) {
                selectedFirst = index;
                selectedSecond = 0;
                selectedThird = 0;
                fillSecond();
            }
        });
        secondWheel.setOnWheelListener(new WheelView.OnWheelListener() {
            @Override
            public void onSelected(boolean isUserScroll, int index, String item) {
                selectedSecond = index;
                selectedThird = 0;
                fillThird();
            }
        });
        layout.addView(firstWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(secondWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (thirdWheel != null) {
            thirdWheel.setOnWheelListener(new WheelView.OnWheelListener() {
                @Override
                public void onSelected(boolean isUserScroll, int index, String item) {
                    selectedThird = index;
                }
            });
            layout.addView(thirdWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return layout;
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onPicked(at(firstData, selectedFirst), at(secondData, selectedSecond),
                    thirdWheel == null ? null : at(thirdData, selectedThird));
        }
    }
}
