/*
 * Data set contract fixed to e3.k_2 entries that adds no members.
 */
package app.chart.dataset;

public interface EntryDataSet extends DataSet<e3.k_2> {

  
}
