/*
 * Base for list adapters that track a multi-item selection kept apart from the displayed data.
 * doSelect toggles one item, doAllSelect fills or empties the selection, and isItemSelected lets
 * subclasses draw the state when binding. An optional SelectComparator decides when two items
 * count as the same; without one, list equality (equals) is used. Each change notifies the
 * optional listener with the new selected count and then refreshes the affected rows.
 */
package fenterio.cybercafe.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMultiSelectAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * Only stored and reported here; toggling it redraws every row but does not touch the
     * selection.
     */
    private boolean mIsSelectMode = false;
    /**
     * Holds the selected items, which may be different instances from those in getData() when a
     * comparator matches them.
     */
    private ArrayList<T> mSelectedData;
    private OnItemSelectedChangeListener<T> mOnItemSelectedChangeListener;
    private SelectComparator<T> mSelectComparator;

    public BaseMultiSelectAdapter(int layoutResId) {
        super(layoutResId);
        mSelectedData = new ArrayList<>();
    }

    public BaseMultiSelectAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        mSelectedData = new ArrayList<>();
    }

    public BaseMultiSelectAdapter(@Nullable List<T> data) {
        super(data);
        mSelectedData = new ArrayList<>();
    }

    //清空
    public void clear(){
        // Reports allSelect false with a count of 0 to the listener.
        mSelectedData.clear();
        if(mOnItemSelectedChangeListener!=null){
            mOnItemSelectedChangeListener.onAllSelectClicked(false,mSelectedData.size());
        }
        notifyDataSetChanged();
    }

    //全选
    public void doAllSelect(boolean isDoAllSelect){
        // Passing true replaces the selection with every current data item, so with 5 rows the
        // listener gets (true, 5). Passing false gives (false, 0).
        mSelectedData.clear();
        if (isDoAllSelect){
            mSelectedData.addAll(getData());
        }
        if(mOnItemSelectedChangeListener!=null){
            mOnItemSelectedChangeListener.onAllSelectClicked(isDoAllSelect,mSelectedData.size());
        }
        notifyDataSetChanged();
    }

    /**
     * 单选
     */
    public void doSelect(int pos){
        // Invalid positions are ignored silently; see isPositionValid for the rules.
        if(isPositionValid(pos))
            doSelect(getData().get(pos));
    }

    /**
     * 单选
     */
    public void doSelect(T item) {
        if (item == null) {
            return;
        }

        // The stored match is removed rather than item itself, because under a comparator they can
        // be different objects.
        T selectedItem = getSameItemInSelectedData(item);
        if(selectedItem==null){
            mSelectedData.add(item);
            if(mOnItemSelectedChangeListener!=null){
                mOnItemSelectedChangeListener.onSelectedChanged(true,mSelectedData.size(),item);
            }
        }else{
            mSelectedData.remove(selectedItem);
            if(mOnItemSelectedChangeListener!=null){
                mOnItemSelectedChangeListener.onSelectedChanged(false,
                        mSelectedData.size(),item);

            }
        }

        // Only the row whose data entry equals item is redrawn.
        notifyItemChanged(getData().indexOf(item));
    }

    /**
     * Returns the stored instance that matches item, or null. With a comparator, the first stored
     * entry for which onCompare returns true wins.
     */
    public T getSameItemInSelectedData(T item) {
        if (item == null) {
            return null;
        }

        if(mSelectComparator !=null){
            for (T t : mSelectedData) {
                if (mSelectComparator.onCompare(item, t)) {
                    return t;
                }
            }
            return null;
        }

        return mSelectedData.contains(item) ? item : null;
    }

    public boolean isItemSelected(T item){
        if(item==null) return false;

        if(mSelectComparator !=null){
            for (T t : mSelectedData) {
                if (mSelectComparator.onCompare(item, t)) {
                    return true;
                }
            }
            return false;
        }

        return mSelectedData.contains(item);
    }

    public boolean isItemSelected(int pos){
        if(isPositionValid(pos))
            return isItemSelected(getData().get(pos));
        else
            return false;
    }

    private boolean isPositionValid(int pos){
        // A position is rejected when more items are selected than exist. For example, with 3 rows
        // and 4 selected entries, every position reads as invalid, so doSelect(int) does nothing
        // and isItemSelected(int) returns false.
        if(getData().size()<mSelectedData.size())
            return false;
        if(getData().size()==0)
            return false;
        if(pos < 0 || getData().size() <= pos){
            return false;
        }
        return true;
    }

    public boolean isSelectMode() {
        return mIsSelectMode;
    }

    public void setSelectMode(boolean selectMode) {
        mIsSelectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * Stores the caller's list itself, so later changes by either side affect both.
     */
    public void setSelectedData(ArrayList<T> selectedData) {
        mSelectedData=selectedData;
    }

    /**
     * Returns the live list rather than a copy.
     */
    public ArrayList<T> getSelectedData() {
        return mSelectedData;
    }

    public void setSelectComparator(SelectComparator<T> comparator){
        mSelectComparator =comparator;
    }

    public void setOnItemSelectedChangeListener(OnItemSelectedChangeListener<T> onItemSelectedChangeListener) {
        this.mOnItemSelectedChangeListener = onItemSelectedChangeListener;
    }

    public interface SelectComparator<T> {
        /**
         * 选择时比较的依据
         */
        boolean onCompare(T item1, T item2);
    }


    public interface OnItemSelectedChangeListener<T>{

        void onSelectedChanged(boolean isSelected, int selectedCount, T item);

        void onAllSelectClicked(boolean allSelect,int currentSelect);

        void onModeChanged(boolean selectMode);
    }

}
