/*
 * Plain holder that pairs an operation label with descriptive text and an int image id. All three
 * are set at construction and can be changed later, and the class has no JSON mapping.
 */
package com.cyralia.connected.data.wrapper;

public class ExchangeData {
    private String operation;
    private String operationInfo;
    /**
     * Int image id chosen by the caller; any value is accepted.
     */
    private int imgid;

    public ExchangeData(String operation, String operationInfo, int imgid) {
        this.operation = operation;
        this.operationInfo = operationInfo;
        this.imgid = imgid;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getOperationInfo() {
        return operationInfo;
    }

    public void setOperationInfo(String operationInfo) {
        this.operationInfo = operationInfo;
    }

    public int getImgid() {
        return imgid;
    }

    public void setImgid(int imgid) {
        this.imgid = imgid;
    }
}
