/*
 * Uploads stored records off the main thread, keeping the API client's uploading flag set while it
 * runs, then sends statistics if connected.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public class UploadRecordTask extends AsyncTask<Void, Void, Object> {
	private Context context = null;
	private String logTag = "UploadRecordTask";

	public UploadRecordTask(Context context) {
		this.context = context;
	}

	@Override
	protected Object doInBackground(Void... params) {
		return uploadRecords(params);
	}

	protected Object uploadRecords(Void... args) {

		Object response = null;
		try {
			// Any exception is logged and a null response returned; the flag is cleared in
			// onPostExecute, which ignores the response.
			ZyApiClient.uploading = true;
			response = ZyApiClient.uploadRecords(context);
		} catch (Exception err) {
			Log.i(logTag, " UploadRecordTask exception !!");
		}
		return response;
	}

	@Override
	protected void onPostExecute(Object result) {
		ZyApiClient.uploading = false;
		if (NetworkUtils.isNetworkConnected(context)) {
			ZyApiClient.uploadStatistics(context);
		}
	}

}
