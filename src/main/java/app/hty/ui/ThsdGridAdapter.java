/*
 * Drives an editable grid of readings, with one row per ThsdEntity and columns + 2 cells per row.
 * Column 0 shows the row number, columns 1 to columns hold readings, and the last column shows the
 * average string pj. One cell index, selected, marks the active input cell; clicks and selectNext
 * move it, and inputScore writes a value into it. inputScore then recomputes that row's pj from
 * every reading present and redraws the grid. Rows beyond the entity list render empty until a
 * value is entered in them.
 */
package app.hty.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.hty.object.QuxianObject;
import com.dorbeza.lrapp.hty.object.ThsdEntity;

import app.calc.StrengthCalculator;
import app.format.DataManager;
import app.util.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ThsdGridAdapter extends BaseAdapter implements View.OnClickListener {

    public LayoutInflater inflater;

    public List<ThsdEntity> entities = null;
    public int rows = 0;
    public int columns = 4;// 默认四列

    /**
     * A flat cell index into the grid; the default of 1 is the first reading cell of the first
     * row.
     */
    public int selected = 1;


    public int selectNext() {


        // Example with columns = 4 (six cells per row): selected 3 becomes 4; selected 4 becomes
        // 5, which is the average column, so the +2 moves it to 7, the first reading of row 1.
        int nextSelect = selected + 1;

        // skip the last column and the index column of the next row
        if (nextSelect % (columns + 2) == columns + 1) {

            nextSelect += 2;
        }

        // Past the last cell the selection wraps to 1. Example: with rows = 2 and columns = 4
        // there are 12 cells, so 10 steps to 11, then to 13, then back to 1.
        selected = nextSelect < rows * (columns + 2) ? nextSelect : 1;

        notifyDataSetChanged();

        return selected;
    }


    public QuxianObject quxian;

    public ThsdGridAdapter(Context context, QuxianObject quxian, List<ThsdEntity> entities, int rows, int columns) {
        inflater = LayoutInflater.from(context);
        this.quxian = quxian;
        this.entities = entities;
        this.rows = rows;//行数
        this.columns = columns;
        entities = new ArrayList<>();

    }


    @Override
    public int getCount() {

        // Cells are counted from rows, not from the entity list, so the grid always shows rows
        // full rows.
        return rows * (columns + 2);
    }

    @Override
    public Object getItem(int position) {

        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {


        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView view = null;

        if (convertView == null) {

            // Click handling is attached only when the view is first inflated; recycled views keep
            // it, and the tags set below tell onClick which cell they now show.
            view = (TextView) inflater.inflate(R.layout.hty_caiyang_thsd_grid_item, parent, false);
            view.setOnClickListener(this);
        } else {

            view = (TextView) convertView;
            // Recycled views may still be highlighted from a previous position, so the highlight
            // is cleared before the selected check below.
            view.setActivated(false);
        }

        int columnIndex = position % (columns + 2);

        int row = position / (columns + 2);


        view.setTag(R.id.hty_caiyang_thsd_input_item_colmn_index, columnIndex);

        view.setTag(R.id.hty_caiyang_thsd_input_item_index, position);

        ThsdEntity entity = null;

        // Rows that have no entity yet render blank reading cells instead of failing.
        if (entities != null && entities.size() > row) {
            entity = entities.get(row);
        }

        if (selected == position) {
            view.setActivated(true);
        }


        switch (columnIndex) {

            case 0://序号
                // The number column is 1-based: row 0 shows "1".
                view.setText(String.valueOf(row + 1));
                break;

            case 1:
                view.setText(entity != null && entity.getThs1() != null
                        ? String.format(Locale.CHINA, "%.2f", entity.getThs1()) : "");
                break;

            case 2:
                view.setText(entity != null && entity.getThs2() != null
                        ? String.format(Locale.CHINA, "%.2f", entity.getThs2()) : "");
                break;

            case 3:
                view.setText(entity != null && entity.getThs3() != null
                        ? String.format(Locale.CHINA, "%.2f", entity.getThs3()) : "");
                break;

            case 4:

                // Whether column 4 holds a fourth reading depends on the curve code. With columns
                // = 3, column 4 is the last column, so it shows the average instead.
                if (StrengthCalculator.hasFourthCarbonationDepth(quxian.getCode())) {
                    view.setText(entity != null && entity.getThs4() != null
                            ? String.format(Locale.CHINA, "%.2f", entity.getThs4()) : "");

                } else {
                    view.setText(entity != null && entity.getPj() != null ? entity.getPj() : "");
                }


                break;

            // Column 5 exists only when columns = 4, and then it is the average column.
            case 5:

                view.setText(entity != null && entity.getPj() != null ? entity.getPj() : "");

                break;

            default:

                break;
        }

        return view;
    }

    @Override
    public void onClick(View v) {

        int index = (int) v.getTag(R.id.hty_caiyang_thsd_input_item_colmn_index);
        // Neither the average column nor the number column can be selected; clicks on them leave
        // the selection unchanged.
        if (index == columns + 1) return;

        if (index == 0) return;

        selected = (int) v.getTag(R.id.hty_caiyang_thsd_input_item_index);

        notifyDataSetChanged();
    }


    public void inputScore(String std) {


        int position = selected;
        // The same row and column arithmetic as getView turns the flat index back into a cell.
        int columnIndex = position % (columns + 2);

        int row = position / (columns + 2);

        if (entities == null) {
            entities = new ArrayList<>();
        }
        // The entity list is padded with empty entities up to the selected row, so entering a
        // value in row 3 of an empty grid creates rows 0 to 3.
        while (entities.size() < row + 1) {
            entities.add(new ThsdEntity());
        }


        ThsdEntity entity = entities.get(row);

        Double dscValue = null;

        // A non-empty string must parse as a number, or Double.valueOf throws
        // NumberFormatException. Otherwise the value stays null and the selected reading is
        // cleared.
        if (DateUtil.isNotEmpty(std)) dscValue = Double.valueOf(std);

        switch (columnIndex) {

            case 1:
                entity.setThs1(dscValue);
                break;

            case 2:
                entity.setThs2(dscValue);
                break;

            case 3:
                entity.setThs3(dscValue);
                break;

            case 4:
                entity.setThs4(dscValue);
                break;

            // A selection in the number or average column stores nothing, but the average below is
            // still recomputed.
            default:
                break;

        }

        int count = 0;
        double sum = 0.000;

        if (entity.getThs1() != null) {
            count++;
            sum = sum + entity.getThs1();
        }

        if (entity.getThs2() != null) {
            count++;
            sum = sum + entity.getThs2();
        }

        if (entity.getThs3() != null) {
            count++;
            sum = sum + entity.getThs3();

        }

        // A fourth reading is included whenever it is set, even if the curve does not display it.
        if (entity.getThs4() != null) {
            count++;
            sum = sum + entity.getThs4();

        }

        String pj = "";
        // Only readings that are present count: 30.0 and 32.0 average to 31.0, which goes to
        // StrengthCalculator.roundCarbonationDepth. With no readings, pj stays empty.
        if (count > 0) {

            double avg = DataManager.divide(sum, (double) count);
            pj = String.valueOf(StrengthCalculator.roundCarbonationDepth(quxian, avg));
        }

        // Setting pj to an empty string clears a previously shown average when the last reading is
        // removed.
        entity.setPj(pj);
        notifyDataSetChanged();
    }
}
