package xes.act.docset;

/**
 * Producer of the document set events: the listeners of each kind of event
 * are added here.
 */
public interface EventProducer {

  public void addLoadFileListener (LoadFileListener listener);
  public void addLoadVectorListener (LoadVectorListener listener);
  public void addResetListener (ResetListener listener);
  public void addSelectListener (SelectListener listener);
  public void addDeselectListener (DeselectListener listener);
  public void addScrollListener (ScrollListener listener);
  public void addDefaultChangedListener (DefaultChangedListener listener);
}
