// Stand-in for the update service's client: an update check's answer.
package com.umeng.update;

public class UpdateResponse {
}
