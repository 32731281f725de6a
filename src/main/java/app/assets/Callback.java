/*
 * Single-method callback that receives a string result.
 */
package app.assets;

public interface Callback
{
		void onResult(String result);
}
