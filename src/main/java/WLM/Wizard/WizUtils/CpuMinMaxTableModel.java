package WLM.Wizard.WizUtils;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Modelling class for all the SLOs that have fixed
 * settings as the CPU allocation policy.
 */
public class CpuMinMaxTableModel extends AbstractTableModel {
    
    /** Header for the table, one entry per column */
    private String[] colNames = { "SLO", "Workload", "Priority", "Min CPU", "Max CPU" };
    
    /** All the data in the table, one TableRowData object per row */
    private Object[] sloData;
    
    /**
     * Constructor.
     *
     * @param   cpuMinMaxSlos       Vector containing all the fixed CPU allocation
     *                              SLOs in the model.
     */
    public CpuMinMaxTableModel(Vector cpuMinMaxSlos) {
        // An empty vector leaves sloData null, which getRowCount and getValueAt treat as zero
        // rows. toArray copies the elements, so later changes to the vector do not reach the
        // table.
        sloData = (cpuMinMaxSlos.size() > 0) ? cpuMinMaxSlos.toArray() : null;
    }
    
    /**
     * Returns false always.
     *
     * @return  boolean             false
     */
    public boolean isCellEditable(int row, int col) {
        return false;
    }
    
    /**
     * Returns total number of columns.
     *
     * @return  int                 Total number of columns
     */
    public int getColumnCount() {
        return colNames.length;
    }
    
    /**
     * Returns total number of rows.
     *
     * @return  int                 Total number of rows
     */
    public int getRowCount() {
        return ((sloData != null)? sloData.length : 0);
    }
    
    /**
     * Returns the header string for specified column.
     *
     * @param   col                 Column index
     * @return  String              Header string for the specified column
     */
    public String getColumnName(int col) {
        // The order of colNames must match the case numbers in getValueAt. Adding a column needs
        // both changed.
        return colNames[col];
    }
    
    /**
     * Returns a specified row object.
     *
     * @param   row                 Row index
     * @return  TableRowData        Modelled SLO information for the specified row
     */
    final TableRowData getSlo(int row) {
        // Every element of the constructor's vector must be a TableRowData, or this cast fails.
        return (TableRowData)sloData[row];
    }
    
    /**
     * Returns the data for the specified cell.
     *
     * @param   row                 Row index
     * @param   col                 Column index
     * @return  Object              Data inside the specified cell
     */
    public Object getValueAt(int row, int col) {
        String val = "";
        // A row past the end or an unknown column shows an empty string instead of throwing.
        if (sloData != null && sloData.length > row) {
            TableRowData thisRow = getSlo(row);
            switch (col) {
                case 0:
                    val = thisRow.getSloName();
                    break;
                case 1:
                    val = thisRow.getWlName();
                    break;
                case 2:
                    val = thisRow.getSloPriority();
                    break;
                case 3:
                    val = thisRow.getSloMincpu();
                    break;
                case 4:
                    val = thisRow.getSloMaxcpu();
                    break;
                default:
                    break;
            }
        }
        return val;
    }
}
