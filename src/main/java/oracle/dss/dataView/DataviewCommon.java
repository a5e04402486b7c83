package oracle.dss.dataView;

import oracle.dss.util.DataSource;

/**
 * What every view of data offers: its model and source, and the metadata it labels edges with.
 */
public interface DataviewCommon
{
  public DataviewModel getModel();

  public DataSource getDataSource();

  /**
   * The metadata type of the layer labels of an edge.
   */
  public String getLayerMetadataLabelType(int edge);

  /**
   * The metadata type of the member labels of an edge.
   */
  public String getMemberMetadataLabelType(int edge);

  public boolean isMemberMetadataLabelTypeSupported(String type);

  public boolean isDataUnformattedSupported();
}
