package com.calbetro.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateTimeUtil {

	public DateTimeUtil(){} //DateTimeUtil

	/**
	 * data e ora correnti nel formato indicato
	 * @return
	 */
	public static String getCurrentDateTime(String aDateFormat) {
		Date now = new Date();
		SimpleDateFormat myFormat = new SimpleDateFormat(aDateFormat);
		return myFormat.format(now);
	}//getCurrentDateTime
	
	/**
	 * converte la data dal formato aDateFormatHave al formato aDateFormatNeed
	 * @param aDate
	 * @return
	 */
	public static String getFormatDate(String aDate, String aDateFormatHave, 
			String aDateFormatNeed) {
		SimpleDateFormat dfh = new SimpleDateFormat(aDateFormatHave);
		SimpleDateFormat dfn = new SimpleDateFormat(aDateFormatNeed);
		Date dateBatch = null;
		try {
			// On a parse failure the input comes back unchanged, so callers cannot tell a failed
			// conversion from a successful one.
			dateBatch = dfh.parse(aDate);
			return dfn.format(dateBatch);
		} catch (ParseException _PEx) {
			_PEx.printStackTrace();
			return aDate;
		}

	}
	
	/**
	 * Metodo  per la conversione della data
	 * @param aDate
	 * @return
	 */
	public static String dateForPanel(String aDate) {
		// Takes yyyy?MM?dd (10 chars) or yyyyMMdd (8 chars) and gives dd/MM/yyyy; for example,
		// "2020-03-15" becomes "15/03/2020". Other lengths are returned as they are. The null
		// checks come after aDate.equals, so null still throws.
		String aReturnValue = aDate;

		if(!aDate.equals("")) {
			// The length is checked, and the substrings taken, on the trimmed text.
			if(aDate.trim().length()==10) {
				if(aDate != null)
					aReturnValue = aDate.trim().substring(8, 10)+"/"+aDate.trim().substring(5, 7)+"/"+aDate.trim().substring(0, 4);
			}
		}
		
		if(!aDate.equals("")) {
			if (aDate.trim().length()==8) {
				if(aDate != null) 
					aReturnValue = aDate.trim().substring(6, 8)+"/"+aDate.trim().substring(4, 6)+"/"+aDate.trim().substring(0, 4);										
			}
		}

		return aReturnValue;
	}

	/**
	 * Metodo per la conversione della data
	 * @param aDate
	 * @param separator
	 * @return
	 */
	public static String dateForDB (String aDate, String separator) {
		// Reverses the panel format: "15/03/2020" with "-" gives "2020-03-15", and "15032020"
		// gives the same.
		String aReturnValue = aDate;

		//solo gg/mm/aaaa proveniente dal panel con separatore
		if(!aDate.equals("")) {
			if(aDate.length()==10) {
				if(aDate != null)
					aReturnValue = aDate.substring(6, 10)+separator+aDate.substring(3, 5)+separator+aDate.substring(0, 2);								
			}
		}
		//solo ggmmaaaa proveniente dal panel senza separator
		if(!aDate.equals("")) {
			if(aDate.trim().length()==8) {
				if(aDate != null)
					aReturnValue = aDate.substring(4, 8)+separator+aDate.substring(2, 4)+separator+aDate.substring(0, 2);							
			}
		}

		// A blank 10-character input like "  /  /    " becomes "    -  -  " and trims to "-  -",
		// which is turned into "".
		if(aReturnValue.trim().equals(separator+"  "+separator))
			aReturnValue = "";

		return aReturnValue;
	}
	
	/**
	 * Metodo per lo scambio di giorno e mese
	 * @param myDate
	 * @return
	 */
	public static String myDate_MMddyyyy(String myDate) {

		// The separator is read at index 5, the second separator of dd/MM/yyyy, once the length
		// check has passed, so shorter input comes back as it is.
		String aReturnValue = myDate; //se la data non corrisponde con quella prevista la ritornor cosi

		if(!myDate.equals("")) {
			if(myDate.trim().length()==10) {
				String separator = myDate.substring(5, 6); // prendo il separatore trovato nella data
				if(myDate != null)
					aReturnValue = myDate.substring(3, 5)+separator+myDate.substring(0, 2)+separator+myDate.substring(6, 10);
			}
		}

		return aReturnValue;
	}
	
	/**
	 * metodo per la validità della data
	 */
	public static boolean isDateValid(String aDate) {
		boolean isDate = false;
		try {
			int day = 0;
			int month = 0;
			int year = 0;

			// Any other length leaves day, month and year at 0, so the range check fails and false
			// is returned.
			if(aDate.trim().length() == 10) {
				day = Integer.parseInt(aDate.substring(0,2));
				month = Integer.parseInt(aDate.substring(3,5));
				year = Integer.parseInt(aDate.substring(6, 10));

			} else if(aDate.trim().length() == 8) {
				day = Integer.parseInt(aDate.substring(0,2));
				month = Integer.parseInt(aDate.substring(2,4));
				year = Integer.parseInt(aDate.substring(4, 8));
			}

			if((month < 13) && (day < 32) && (year < 2100) &&
					(day > 0) && (month > 0) && (year >0)) {

				// Controllo dei giorni in base al mese
				if(month > 7 && month % 2 == 1 && day < 31) {
					isDate = true;
				} else if(month > 7 && month % 2 == 0) {
					isDate = true;
				}

				if(month < 8 && month % 2 == 0 && day < 31 && month != 2) {
					isDate = true;
				} else
					if(month < 8 && month % 2 == 1) {
						isDate = true;
					} else
						if (month == 2) {   // Febbraio
							// Anno bisestile secondo la regola gregoriana: 29/02/2000 valida, 29/02/1900 no.
							boolean isLeap = (year%4 == 0 && year%100 != 0) || year%400 == 0;
							if(isLeap && day < 30) {
								isDate = true;
							} else // altrimenti anno non bisestile
								if(!isLeap && day < 29) {
									isDate = true;
								}

						}
			}
		} catch (NumberFormatException _NFEx) {
			_NFEx.printStackTrace();
		}

		return isDate;
	} //isDateValid()
	
	/**
	 * test per la valirazione dell'ora
	 * @param anHour
	 * @return
	 */
	public static boolean isTimeValid(String anHour) {
		boolean isTime = false;

		// "HH:mm" is padded to "HH:mm:00". Hours go from 0 to 23, minutes and seconds from 0 to 59;
		// input shorter than 8 characters throws StringIndexOutOfBoundsException, which is not caught.
		if (anHour.trim().length()==5) anHour+=":00";

		try {
			int hour = Integer.parseInt(anHour.substring(0,2));
			int minute = Integer.parseInt(anHour.substring(3,5));
			int second = Integer.parseInt(anHour.substring(6,8));

			if((hour <= 23) && (minute <= 59) && (second <= 59) &&
					(hour >= 0) && (minute >= 0) && (second >= 0))
				isTime = true;
		} catch (NumberFormatException e) { }

		return isTime;
	}

	/**
	 * verifica data1 > data2
	 * @param aDate1
	 * @param aDate2
	 * @return
	 */
	public static boolean isDateAfter(String aDate1, String aDate2) {
		boolean result = false;
		// Parsing is lenient by default, and an unparseable date gives false rather than an error.
		DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		try { 
			Date date1 = df.parse(aDate1);
			Date date2 = df.parse(aDate2);
			result = date1.after(date2);
		} catch (ParseException e) {}
		return result;
	} //isDateAfter()
	
	/**
	 * metodo per calcolare la differenza tra 2 periodi in giorni
	 * 
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public static long getDateDiff(String startDate, String endDate) {
		int day1 = (Integer.parseInt(startDate.substring(0, 2)));
		int month1 = (Integer.parseInt(startDate.substring(3, 5)));
		int year1 = (Integer.parseInt(startDate.substring(6, 10)));
		// Both calendars are cleared before the date is set, so the time of day of getInstance
		// does not count. The count steps one day at a time and is always non-negative, whatever
		// the order of the two dates.
		Calendar aDateStart = GregorianCalendar.getInstance();
		aDateStart.clear();
		aDateStart.set(year1, month1-1, day1);

		int day2 = (Integer.parseInt(endDate.substring(0, 2)));
		int month2 = (Integer.parseInt(endDate.substring(3, 5)));
		int year2 = (Integer.parseInt(endDate.substring(6, 10)));
		Calendar aDateEnd = GregorianCalendar.getInstance();
		aDateEnd.clear();
		aDateEnd.set(year2, month2-1, day2);

		long daysBetween = 0;
		if (aDateStart.before(aDateEnd)) {
			while (aDateStart.before(aDateEnd)) {
				aDateStart.add(Calendar.DATE, 1);
				daysBetween++;
			}
		}
		else {
			while (aDateEnd.before(aDateStart)) {
				aDateEnd.add(Calendar.DATE, 1);
				daysBetween++;
			}
		}

		return daysBetween;
	}//getDateDiff()
	
	/**
	 * metodo per restituire data scadenza
	 * 
	 * @return
	 */
	public static String returnDataScadenza(String startData, String wDexiPag, String wGGRata) {
		String wCalcDate = "";
		int gg = 0;
		//prendo i gg rata passati
		try {
			gg = Integer.parseInt(wGGRata);
		} catch (NumberFormatException e) {}
		
		// "fm" pushes the due date to the end of the month it falls in; for example, 10/01/2021
		// plus 30 days gives 09/02/2021, which becomes 28/02/2021. A non-numeric day count is
		// treated as 0.
		if (wDexiPag.contains("fm")) {
			wCalcDate = DateTimeUtil.getDatePlusDays(startData, gg);
			String wTempMonth = wCalcDate.substring(3,5);
			String wTempYear = wCalcDate.substring(6);
			wCalcDate = DateTimeUtil.getLastDayOfMonth("01/" + wTempMonth + "/" + wTempYear);
		}
		else {
			wCalcDate = DateTimeUtil.getDatePlusDays(startData, gg);
		}
			
		return wCalcDate;
	} //returnDataScadenza()
	
	/**
	 * metodo per la visualizzazione dell'ora aggiungendo min
	 * 
	 * @return
	 */
	public static String getHourPlusMin(String aHour, int aMin) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		Calendar aCalendar = GregorianCalendar.getInstance();
		// Calendar.set(year, month, date, h, m, s) with year=1 and date=2008 rolls forward
		// leniently; only the time of day is formatted, so the date part does not matter.
		aCalendar.set(1, 0, 2008, Integer.parseInt(aHour.substring(0, 2)), 
				Integer.parseInt(aHour.substring(3, 5)),
				Integer.parseInt(aHour.substring(6, 8)));
		aCalendar.add(Calendar.MINUTE, aMin);
		return sdf.format(aCalendar.getTime());
	} //getHourPlusMin()
	
	/**
	 * metodo per la visuallizzazione della data aggiungendo gg
	 * 
	 * @return
	 */
	public static String getDatePlusDays(String aDate, int aDays) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Calendar aCalendar = GregorianCalendar.getInstance();
		aCalendar.set(Integer.parseInt(aDate.substring(6, 10)), 
				Integer.parseInt(aDate.substring(3, 5)) - 1,
				Integer.parseInt(aDate.substring(0, 2)));
		aCalendar.add(Calendar.DATE, aDays);
		return sdf.format(aCalendar.getTime());
	} //getDatePlusDays()
	
	/**
	 * metodo x primo giorno del mese
	 * 
	 * @param aDate
	 * @return
	 */
	public static String getFirstDayOfMonth(String aDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		// Expects yyyy?MM?..., unlike the other methods here, which expect dd/MM/yyyy.
		int aYear = Integer.parseInt(aDate.substring(0, 4));
		int aMonth = Integer.parseInt(aDate.substring(5, 7));
		Calendar aCalendar = GregorianCalendar.getInstance();
		aCalendar.set(aYear, aMonth - 1, 1);
		return sdf.format(aCalendar.getTime());
	} //getFirstDayOfMonth()
	
	/**
	 * metodo x ultimo giorno del mese
	 * 
	 * @param aDate
	 * @return
	 */
	public static String getLastDayOfMonth(String aDate) {
		int[] dom = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		int aYear = Integer.parseInt(aDate.substring(6));
		int aMonth = Integer.parseInt(aDate.substring(3, 5));
		int lastDay = dom[aMonth - 1];
		// Gregorian rule: century years are leap only when divisible by 400.
		if (((aYear % 4 == 0 && aYear % 100 != 0) || aYear % 400 == 0) && aMonth == 2) lastDay++; //anno bisestile
		Calendar aCalendar = GregorianCalendar.getInstance();
		aCalendar.set(aYear, aMonth - 1, lastDay);
		return sdf.format(aCalendar.getTime());
	} //getLastDayOfMonth()
	
	/**
	 * metodo per il nome del giorno di una data
	 * 
	 * @param aDate
	 * @return
	 */
	public static String getNameOfDayFromDate(String aDate) {
		// The day name uses the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("EEE");
		int aYear = Integer.parseInt(aDate.substring(6));
		int aMonth = Integer.parseInt(aDate.substring(3, 5));
		int aDay = Integer.parseInt(aDate.substring(0, 2));
		Calendar aCalendar = GregorianCalendar.getInstance();
		aCalendar.set(aYear, aMonth - 1, aDay);
		return sdf.format(aCalendar.getTime());
	} //getNameOfDayFromDate()
	
	/**
	 * metodo per la formattazione di una data
	 * 
	 * @param aDate
	 * @param aDateFormat
	 * @return
	 */
	public static String formatDate(Date aDate, String aDateFormat){
		String aReturnValue = "";

		DateFormat aDF = new SimpleDateFormat(aDateFormat);
		aReturnValue = aDF.format(aDate);

		return aReturnValue;
	}
	
	public static String formatDate(String aValue, String inFormat, String outFormat) {
		String aReturnValue = aValue;

		if (aValue == null) return "";
		// Blank input is returned as is, and a parse failure returns the input unchanged.
		if (aValue.trim().equalsIgnoreCase("")) return aValue;

		DateFormat originalFormat = new SimpleDateFormat(inFormat);
		DateFormat returnFormat = new SimpleDateFormat(outFormat);
		try {
			Date aDate = originalFormat.parse(aValue);
			aReturnValue = returnFormat.format(aDate);
		}
		catch (ParseException _PE) { }
		return aReturnValue;
	} //formatDate(String aValue, String inFormat, String outFormat)
	
	/**
	 * metodo per l'aggiunta di un periodo
	 * 
	 * @param aDate
	 * @param periodType
	 * @param period
	 * @return
	 */
	public static String addPeriod(String aDate, int periodType,  
			int period) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Calendar aCalendar = GregorianCalendar.getInstance();
		aCalendar.set(Integer.parseInt(aDate.substring(6, 10)), 
				Integer.parseInt(aDate.substring(3, 5)) - 1,
				Integer.parseInt(aDate.substring(0, 2)));
		// periodType is a Calendar field constant, for example Calendar.MONTH.
		aCalendar.add(periodType, period);
		return sdf.format(aCalendar.getTime());
	} //addPeriod()
}
