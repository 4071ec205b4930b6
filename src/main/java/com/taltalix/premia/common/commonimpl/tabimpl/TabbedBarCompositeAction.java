/*
 * Builds a fixed seven-tab bar when the object is constructed and exposes it through a getter and
 * setter. Each tab is registered with an id, an expression string naming one of the parameterless
 * call methods here, and a label, and each call method returns a constant string. enableTab and
 * disableTab fetch the current bar and pass the tab id on to it.
 */
package com.taltalix.premia.common.commonimpl.tabimpl;

public class TabbedBarCompositeAction
{

    /**
     * Created eagerly, so getTabbedBar returns a non-null bar unless setTabbedBar later replaces
     * it with null.
     */
    private TabbedBar tabbedBar = new TabbedBar();
    
    public TabbedBarCompositeAction()
    {
        // Any exception from addTab is printed and swallowed, so construction still succeeds and
        // keeps whichever tabs were added before the failure.
        try {
            
            tabbedBar.addTab(1, "#{TabbedBarCompositeAction.callDocumentSetup}", "Document Setup", false);
            tabbedBar.addTab(2, "#{TabbedBarCompositeAction.callDocumentNumber}", "Document Number", false);
            // Tab 3 is the only one registered with true as the last argument.
            tabbedBar.addTab(3, "#{TabbedBarCompositeAction.callDocumentNumberRange}", "Document Number Range", true);
            tabbedBar.addTab(4, "#{TabbedBarCompositeAction.callDefaultCharges}", "Default Charges", false);
            tabbedBar.addTab(5, "#{TabbedBarCompositeAction.callDocumentTodoList}", "Document ToDo List", false);
            tabbedBar.addTab(6, "#{TabbedBarCompositeAction.callMedicalHistory}", "Medical History", false);
            tabbedBar.addTab(7, "#{TabbedBarCompositeAction.callDocumentReminder}", "Document Reminder", false);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public String callDocumentSetup(){
        return "DocumentSetup";
    }
    public String callDocumentNumber(){
        return "DocumentNumber";
    }
    public String callDefaultCharges(){
        return "DefaultCharges";
    }
    public String callDocumentTodoList(){
        return "TODOList";
    }
    public String callMedicalHistory(){
        return "MedicalHistory";
    }
    public String callDocumentReminder(){
        return "DocumentReminder";
    }
    
    public String callDocumentNumberRange(){
        return "DocumentNumberRange";
    }
    
    public TabbedBar getTabbedBar()
    {
        return tabbedBar;
    }

    public void setTabbedBar(TabbedBar tabbedBar)
    {
        this.tabbedBar = tabbedBar;
    }
    /**
     *  This function is using for disabling the particular tab of the tabbed bar 
     */
public String disableTab(int tabId){
        
    // Goes through the getter and checks for null because setTabbedBar can leave the field null;
    // null is returned in every case.
    TabbedBar tabbedBar = null;
    tabbedBar = this.getTabbedBar();
    if(tabbedBar != null){
    tabbedBar.setTabDisabled(tabId);
    }
    
    return null;
    }
  /**
     *  This function is using for enabling the particular tab of the tabbed bar 
     */
    public String enableTab(int tabId){
        
        TabbedBar tabbedBar = null;
        tabbedBar = this.getTabbedBar();
        if(tabbedBar != null){
        tabbedBar.setTabEnabled(tabId);
        }
        
        return null;
        }
}
