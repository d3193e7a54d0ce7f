/*
 * Pairs a document print ticket with page composition data, next to one static ticket of user
 * document defaults shared by every instance. clone() builds an empty instance and fills it
 * through copyTo(), which gives the destination the clone() results of both fields, while equals()
 * compares both fields.
 */
package xes.act.docset;

import xes.act.ticket.DocPrintTicket;
import xes.act.ticket.PageCompData;

/**
 *	Holds a document print ticket and page composition data.
 */
public class PrintParameters implements Cloneable {


/*----------------------------------------------------------------------------------------*\
  VARS
\*----------------------------------------------------------------------------------------*/

  /**
   *	Source code version
   */
  private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";  
  
  /**
   *	User document defaults -- static
   */
  private static DocPrintTicket userDocDefaults = new DocPrintTicket();
      
  /**
   *	Document print ticket
   */
  private DocPrintTicket dpt;
      
  /**
   *	PageComp
   */
  private PageCompData pageComp;
  
/*----------------------------------------------------------------------------------------*\
  GET & SET
\*----------------------------------------------------------------------------------------*/

  public static DocPrintTicket getUserDocDefaults() {
    return userDocDefaults;
  }
  
  public static void setUserDocDefaults(
    DocPrintTicket dpt
  ) {
    // Replaces the shared reference for all instances; the given ticket is stored, not copied, so
    // later changes to it show through getUserDocDefaults().
    userDocDefaults = dpt;
  }
    
  public DocPrintTicket getDPT() {
    return dpt;
  }
  
  public PageCompData getPageComp() {
    return pageComp;
  }
  
  public void setDPT(
    DocPrintTicket dpt
  ) {
    this.dpt = dpt;
  }
  
  public void setPageComp(
    PageCompData pageComp
  ) {
    this.pageComp = pageComp;
  }
    
/*----------------------------------------------------------------------------------------*\
  Cloneable methods
\*----------------------------------------------------------------------------------------*/  
  
  public Object clone() {
    PrintParameters clone  = new PrintParameters();
    copyTo( clone );
    return clone;
  }
  
  public void copyTo(
    PrintParameters destination
  ) {
    // Nothing to do if this and destination are the same or there is no destination.
    if ( ( this == destination ) || ( destination == null ) )
      return;
    
    // Each non-null field is replaced by the result of that field's clone() and a null field stays
    // null; the static userDocDefaults is not touched.
    destination.dpt = ( dpt == null ) ? null : ( DocPrintTicket ) dpt.clone();
    destination.pageComp = ( pageComp == null ) ? null : ( PageCompData ) pageComp.clone();
  }
  
  public boolean equals(
    Object object
  ) {
    if ( !( object instanceof PrintParameters ) )
      return false;
    PrintParameters other = ( PrintParameters ) object;
    // This object's dpt and pageComp must be non-null here, since equals is called on them.
    if ( !dpt.equals( other.getDPT() ) )
      return false;
    if ( !pageComp.equals( other.getPageComp() ) )
      return false;
    return true;
  }
  
} // PrintParameters
