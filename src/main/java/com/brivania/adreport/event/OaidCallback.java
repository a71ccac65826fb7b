/*
 * Passes OAID lookup results to an EventReporter: a result is stored in its oaid field, which
 * ReportTask reads later, while an error is only logged and leaves the earlier value.
 */
package com.brivania.adreport.event;

import com.brivania.core.api.FYOAIDControllerInterface;
import com.brivania.core.utils.FYLog;

public final class OaidCallback implements FYOAIDControllerInterface {
	final EventReporter eventReporter;
	public OaidCallback(EventReporter reporter){
		this.eventReporter = reporter;
	}
	@Override
	public final void onOAIDGetComplete(String oaid) {
		FYLog.d("oaid:" + oaid);
        eventReporter.oaid = oaid;
	}

	@Override
	public final void onOAIDGetError(String msg) {
    	FYLog.d("msg:" + msg);
	}
}
