package net.ellelor.iaps;

/**
 * Carries an id and result code to iapMgr.reportRes on whichever thread runs it.
 */
class notifyIapRes implements Runnable
{
    private String id;
    private int res;
    
    public notifyIapRes(String id, int res)
    {
    	this.id = id;
    	this.res = res;
    }
    
    @Override
	public void run()
	{
    	iapMgr.reportRes(id, res);
	}
}
