package com.pelririo;

/**
 * Reads one job record from context starting at offset. Each field sits at a fixed byte offset,
 * and string fields hold native pointers.
 */
public class PrintJobInfo {
	/**
	 * These are bit flags, and JobStatus may carry several at once.
	 */
	public static final int JOB_STATUS_PAUSED = 1;
	public static final int JOB_STATUS_ERROR = 2;
	public static final int JOB_STATUS_DELETING = 4;
	public static final int JOB_STATUS_SPOOLING = 8;
	public static final int JOB_STATUS_PRINTING = 16;
	public static final int JOB_STATUS_OFFLINE = 32;
	public static final int JOB_STATUS_PAPEROUT = 64;
	public static final int JOB_STATUS_PRINTED = 128;
	public static final int JOB_STATUS_DELETED = 256;
	public static final int JOB_STATUS_BLOCKED_DEVQ = 512;
	public static final int JOB_STATUS_USER_INTERVENTION = 1024;
	public static final int JOB_STATUS_RESTART = 2048;

	private int JobId;				/* JOB_ID				*/
	private String PrinterName;	/* POINTER				*/
	private String MachineName;	/* POINTER				*/
	private String UserName;		/* POINTER				*/
	private String DocumentName;/* POINTER				*/
	private String JobStatusName;	/* POINTER				*/
	private int JobStatus;			/* DWORD					*/
	private int JobPriority;		/* DWORD					*/
	private int JobPosition;		/* DWORD					*/
	private int JobTotalPages;		/* DWORD					*/
						
	public PrintJobInfo(byte[] context, int offset) {
		JobId = Coroutine.getDWORDAtOffset(context, offset+0x00);
		PrinterName = GetString(context, offset, 0x04);
		MachineName = GetString(context, offset, 0x08);
		UserName = GetString(context, offset, 0x0C);
		DocumentName = GetString(context, offset, 0x10);
		// The bytes from 0x14 up to 0x2C are not read.
		JobStatusName = GetString(context, offset, 0x2C);
		JobStatus = Coroutine.getDWORDAtOffset(context, offset+0x34);
		JobPriority = Coroutine.getDWORDAtOffset(context, offset+0x38);
		JobPosition = Coroutine.getDWORDAtOffset(context, offset+0x3C);
		JobTotalPages = Coroutine.getDWORDAtOffset(context, offset+0x48);
	}
	
	/**
	 * A zero pointer becomes null, so every string getter may return null.
	 */
	private String GetString(byte[] context, int offset, int stroff) {
		int val = Coroutine.getDWORDAtOffset(context, offset+stroff);
		if(val == 0) {
			return null;
		}
		
		return Coroutine.StringFromPtr(val);
	}
	
	public int JobId() { return JobId; }
	public String PrinterName() {return PrinterName; }
	public String MachineName() {return MachineName; }
	public String UserName() {return UserName; }
	public String DocumentName() {return DocumentName; }
	public String JobStatusName() {return JobStatusName; }
	public int JobStatus() { return JobStatus; }
	public int JobPriority() { return JobPriority; }
	public int JobPosition() { return JobPosition; }
	public int JobTotalPages() { return JobTotalPages; }
	
	public String toString() {
		return "PrintJobInfo{"
			+"id="+JobId+"/"+JobPosition
			+" printer="+PrinterName
			+" status=("+JobStatus+") "+JobStatusName
			+" pages="+JobTotalPages+"";
	}
	
	// JOB_STATUS_ERROR
	// JOB_STATUS_OFFLINE
	// JOB_STATUS_PAPEROUT
	// JOB_STATUS_BLOCKED_DEVQ
	// JOB_STATUS_USER_INTERVENTION
	public boolean isInError() {
		// 2|32|64|512|1024 gives a mask of 1634.
		int errorFlags = PrintJobInfo.JOB_STATUS_ERROR
			| PrintJobInfo.JOB_STATUS_OFFLINE
			| PrintJobInfo.JOB_STATUS_PAPEROUT
			| PrintJobInfo.JOB_STATUS_BLOCKED_DEVQ
			| PrintJobInfo.JOB_STATUS_USER_INTERVENTION;
		
		// Any one error bit is enough. Status 16|64 = 80 is in error, while 16 alone is not.
		return (JobStatus & errorFlags) > 0;
	}
}
