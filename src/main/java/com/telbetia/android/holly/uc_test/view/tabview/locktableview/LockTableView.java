/*
 * Builds a scrollable table of text cells from a list of string rows into a caller's container.
 * The setters chain and only store options, so they must come before show, which reads them all.
 * Calling show again empties the container and rebuilds the table. show sizes every column from
 * all rows first, then builds an optional head strip and a body whose sideways scrollers move
 * together. A locked first column sits outside the sideways scrollers, and a tap highlights one
 * row at a time and reports its index in data.
 */
package com.telbetia.android.holly.uc_test.view.tabview.locktableview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of text cells built into a container: rows of the data list, the first row optionally
 * kept in place while the rest scroll up and down, the first column optionally kept in place while
 * the rest scroll sideways. Column widths follow the widest cell within the minimum and maximum
 * widths; a tap on a row reports the row's index in the data list.
 */
public class LockTableView {
    private final Context context;
    private final ViewGroup container;
    private final ArrayList<ArrayList<String>> data;
    private boolean lockFristRow = true;
    private boolean lockFristColumn = true;
    /**
     * Widths and heights here are in dp; addRow converts them to pixels through dip.
     */
    private int minColumnWidth = 60;
    private int maxColumnWidth = 180;
    private int minRowHeight = 20;
    private int maxRowHeight = 60;
    private int textViewSize = 14;
    /**
     * These four hold colour resource ids, resolved with ContextCompat.getColor when cells are
     * built, not colour values.
     */
    private int fristRowBackGroudColor = android.R.color.transparent;
    private int tableHeadTextColor = android.R.color.black;
    private int tableContentTextColor = android.R.color.black;
    private int onItemSeletor = android.R.color.transparent;
    /**
     * Shown in place of a null or empty cell text.
     */
    private String nullableString = "N/A";
    private OnItemClickListenter onItemClickListenter;
    private TableScrollView tableScrollView;
    /**
     * The last row tapped, shared by every row's listener, so that only one row is highlighted at
     * a time.
     */
    private View selectedRow;

    public interface OnItemClickListenter {
        void onItemClick(View item, int position);
    }

    /** The part of the table that scrolls up and down. */
    public static class TableScrollView extends ScrollView {
        private boolean pullRefreshEnabled = true;
        private boolean loadingMoreEnabled = true;

        public TableScrollView(Context context) {
            super(context);
        }

        public void setPullRefreshEnabled(boolean enabled) {
            pullRefreshEnabled = enabled;
        }

        public void setLoadingMoreEnabled(boolean enabled) {
            loadingMoreEnabled = enabled;
        }
    }

    /** A sideways scroller that moves its partner along with it. */
    private static class LinkedScrollView extends HorizontalScrollView {
        private LinkedScrollView partner;

        LinkedScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            // The getScrollX check ends the echo: when the partner's onScrollChanged calls back,
            // this view is already at l, so nothing scrolls again.
            if (partner != null && partner.getScrollX() != l) {
                partner.scrollTo(l, 0);
            }
        }
    }

    public LockTableView(Context context, ViewGroup container, ArrayList<ArrayList<String>> data) {
        this.context = context;
        this.container = container;
        this.data = data;
    }

    public LockTableView setLockFristRow(boolean lockFristRow) {
        this.lockFristRow = lockFristRow;
        return this;
    }

    public LockTableView setLockFristColumn(boolean lockFristColumn) {
        this.lockFristColumn = lockFristColumn;
        return this;
    }

    public LockTableView setMinColumnWidth(int minColumnWidth) {
        this.minColumnWidth = minColumnWidth;
        return this;
    }

    public LockTableView setMaxColumnWidth(int maxColumnWidth) {
        this.maxColumnWidth = maxColumnWidth;
        return this;
    }

    public LockTableView setMinRowHeight(int minRowHeight) {
        this.minRowHeight = minRowHeight;
        return this;
    }

    public LockTableView setMaxRowHeight(int maxRowHeight) {
        this.maxRowHeight = maxRowHeight;
        return this;
    }

    public LockTableView setTextViewSize(int textViewSize) {
        this.textViewSize = textViewSize;
        return this;
    }

    public LockTableView setFristRowBackGroudColor(int colorRes) {
        this.fristRowBackGroudColor = colorRes;
        return this;
    }

    public LockTableView setTableHeadTextColor(int colorRes) {
        this.tableHeadTextColor = colorRes;
        return this;
    }

    public LockTableView setTableContentTextColor(int colorRes) {
        this.tableContentTextColor = colorRes;
        return this;
    }

    public LockTableView setOnItemSeletor(int colorRes) {
        this.onItemSeletor = colorRes;
        return this;
    }

    public LockTableView setNullableString(String nullableString) {
        this.nullableString = nullableString;
        return this;
    }

    public LockTableView setOnItemClickListenter(OnItemClickListenter onItemClickListenter) {
        this.onItemClickListenter = onItemClickListenter;
        return this;
    }

    /**
     * Null until show has run; each show replaces it with a new scroll view.
     */
    public TableScrollView getTableScrollView() {
        return tableScrollView;
    }

    /** Builds the table into the container, replacing what it held. */
    public void show() {
        container.removeAllViews();
        // Widths come from every row, the head included, so head and body cells in one column
        // match.
        List<Integer> widths = columnWidths();
        LinearLayout table = new LinearLayout(context);
        table.setOrientation(LinearLayout.VERTICAL);

        LinkedScrollView headScroll = null;
        // Without data there is no first row to lock, so no head strip is built.
        if (lockFristRow && data.size() > 0) {
            LinearLayout head = new LinearLayout(context);
            headScroll = new LinkedScrollView(context);
            headScroll.setHorizontalScrollBarEnabled(false);
            LinearLayout headCells = new LinearLayout(context);
            // addRow puts a locked first cell into head before headScroll is added, so that cell
            // stays at the left, outside the sideways scroller.
            addRow(data.get(0), 0, widths, head, headCells);
            headScroll.addView(headCells);
            head.addView(headScroll);
            table.addView(head);
        }

        tableScrollView = new TableScrollView(context);
        LinearLayout body = new LinearLayout(context);
        LinearLayout fixedColumn = new LinearLayout(context);
        fixedColumn.setOrientation(LinearLayout.VERTICAL);
        LinkedScrollView bodyScroll = new LinkedScrollView(context);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        // Row 0 is left out here only when the head strip already holds it.
        for (int i = lockFristRow ? 1 : 0; i < data.size(); i++) {
            LinearLayout row = new LinearLayout(context);
            // i is the row's index in data, and it becomes the position the click listener
            // reports.
            addRow(data.get(i), i, widths, fixedColumn, row);
            rows.addView(row);
        }
        bodyScroll.addView(rows);
        // When the first column isn't locked, addRow puts no cells into fixedColumn, so it is left
        // out.
        if (lockFristColumn) {
            body.addView(fixedColumn);
        }
        body.addView(bodyScroll);
        tableScrollView.addView(body);
        // Height 0 with weight 1 gives the body all the height left below the head strip.
        table.addView(tableScrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (headScroll != null) {
            // Linked only after both scrollers exist; without a head strip the body scrolls alone.
            headScroll.partner = bodyScroll;
            bodyScroll.partner = headScroll;
        }
        container.addView(table, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Adds the row's cells to cells, its first cell to fixedColumn when the first column is locked. */
    private void addRow(List<String> cellsText, final int position, List<Integer> widths, LinearLayout fixedColumn, LinearLayout cells) {
        // Position 0 gets the head colours wherever it is placed, including in the body when the
        // first row isn't locked.
        boolean head = position == 0;
        for (int column = 0; column < cellsText.size(); column++) {
            TextView cell = new TextView(context);
            String text = cellsText.get(column);
            // A null text counts as empty too.
            cell.setText(TextUtils.isEmpty(text) ? nullableString : text);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textViewSize);
            cell.setTextColor(ContextCompat.getColor(context, head ? tableHeadTextColor : tableContentTextColor));
            cell.setGravity(Gravity.CENTER);
            cell.setMinHeight(dip(minRowHeight));
            cell.setMaxHeight(dip(maxRowHeight));
            if (head) {
                cell.setBackgroundColor(ContextCompat.getColor(context, fristRowBackGroudColor));
            }
            // widths.get(column) holds dp from columnWidths; dip turns it into pixels here.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip(widths.get(column)), ViewGroup.LayoutParams.WRAP_CONTENT);
            if (column == 0 && lockFristColumn) {
                fixedColumn.addView(cell, params);
            } else {
                cells.addView(cell, params);
            }
        }
        // The listener is set on cells alone, so a tap on a locked first cell, which sits in
        // fixedColumn, reports nothing.
        if (!head && onItemClickListenter != null) {
            cells.setClickable(true);
            cells.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedRow != null && selectedRow != v) {
                        // Resource 0 clears the earlier row's highlight before this one takes the
                        // selector colour.
                        selectedRow.setBackgroundResource(0);
                    }
                    selectedRow = v;
                    v.setBackgroundColor(ContextCompat.getColor(context, onItemSeletor));
                    onItemClickListenter.onItemClick(v, position);
                }
            });
        }
    }

    /** Each column's width in dp: the widest cell's text, kept between the minimum and maximum. */
    private List<Integer> columnWidths() {
        List<Integer> widths = new ArrayList<>();
        TextView measure = new TextView(context);
        measure.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textViewSize);
        // measureText gives pixels; dividing by density turns them into dp, the unit of the min
        // and max widths.
        float density = context.getResources().getDisplayMetrics().density;
        for (List<String> row : data) {
            for (int column = 0; column < row.size(); column++) {
                String text = row.get(column) == null ? nullableString : row.get(column);
                // For example, with density 2, a text 100 px wide is 50 dp, plus 10 gives 60; 400
                // px gives 210, which the clamp below cuts to 180 with the default maximum.
                int width = (int) (measure.getPaint().measureText(text) / density) + 10;
                width = Math.max(minColumnWidth, Math.min(maxColumnWidth, width));
                // The list grows to the longest row's column count, and each column keeps its
                // widest clamped value.
                if (widths.size() <= column) {
                    widths.add(width);
                } else {
                    widths.set(column, Math.max(widths.get(column), width));
                }
            }
        }
        return widths;
    }

    private int dip(int value) {
        // Adding 0.5 rounds to the nearest pixel: 25 dp at density 1.5 is 37.5, plus 0.5 gives 38.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
