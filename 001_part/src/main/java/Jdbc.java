class Jdbc {

	// Returns whether the named driver class can be loaded.
	public boolean checkDriver(String driverName){
		boolean chk = false;
		try {
			Class.forName(driverName);
			chk = true;
		}
		catch (Exception e1)	{ chk = false; }
		catch (Error e2)	{ chk = false; }
		return chk;
	}
}
