package com.calbetro.gui;

import com.calbetro.filters.AlphaNumericFilter;
import com.calbetro.filters.CurrencyFilter;
import com.calbetro.filters.DecimalFilter;
import com.calbetro.filters.FieldNumberFilter;
import com.calbetro.filters.SizeFilter;
import com.calbetro.filters.StringFilter;
import com.calbetro.struct.lformattedfield.CommonUtil;
import com.calbetro.utils.DateTimeUtil;
import com.calbetro.utils.StringUtil;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.swing.JFormattedTextField;
import javax.swing.text.DocumentFilter;
import javax.swing.text.MaskFormatter;

/**
 * Formatted text field whose input filter, mask, default value and validity check depend on the
 * display type set before init.
 */
public class JDataField extends JFormattedTextField
{

	/* Tipi di visualizzazione */
	public final static int ONLYSTRING = 1;

	public final static int ALPHANUMERICSTRING = 2;

	public final static int MASKEDSTRING = 3;

	public final static int NUMERICSTRING = 4;

	public final static int DATE = 6;

	public final static int HOUR = 7;

	public final static int STRING = 8;

	public final static int NUMERICNOZERO = 9;

	public final static int DECIMAL = 10;

	public final static int MONEY = 11;

	public final static int NUMERIC = 12;

	private int wMaxSize;

	private int wType;

	private int wScale = 0;

	private String wDefaultValue = "";

	private String wDbField = "";

	private boolean wIsRequired = false;

	private boolean isAlreadyFormatted = false;

	private boolean wIsVisible = true;

	private boolean wIsEnabled = true;

	private boolean wIsSqlEnabled = true;

	private String wTextExtra = "";

	/**
	 * Costruisce l'elemento grafico e registra il listener del focus.
	 */
	public JDataField()
	{
		// The adapter forwards focus events so text is selected on entry and reformatted on exit.
		addFocusListener(new LFormattedField_focusAdapter(this));
	}

	public void setText(String aString)
	{
		// Every external setText goes through format, so invalid text for the type is replaced;
		// internal code uses super.setText to skip this.
		super.setText(format(aString));
	}

	/**
	 * Inizializza l'oggetto grafico per la formattazione in base al formato
	 * settato in input.
	 * 
	 */
	public void init()
	{
		// init runs only once; changing type or size afterwards has no effect on the installed
		// filter or mask.
		if (!isAlreadyFormatted)
		{
			DocumentFilter filter = null;
			String mask = null;
			switch (getEXTType())
			{
			case ONLYSTRING:
				// A max size of 0 leaves the field without an input filter.
				if (wMaxSize != 0) filter = new StringFilter(wMaxSize);
				break;
			case ALPHANUMERICSTRING:
				if (wMaxSize != 0) filter = new AlphaNumericFilter(wMaxSize);
				break;
			case MASKEDSTRING:
				if (wMaxSize != 0)
				{
					MaskFormatter maskFormat = new MaskFormatter();
					// The mask is wMaxSize '*' characters, each accepting one letter, digit or
					// underscore; for example size 4 gives mask "****".
					maskFormat.setPlaceholderCharacter('_');
					maskFormat.setValidCharacters("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_");
					try
					{
						maskFormat.setMask(StringUtil.getRepeatedCharString('*', wMaxSize));
					}
					catch (ParseException pe)
					{
					}
					// Installed even if setMask failed, in which case the formatter has no mask.
					maskFormat.install(this);
				}
				break;
			case NUMERICSTRING:
			case NUMERIC:
				if (wMaxSize != 0) filter = new FieldNumberFilter(wMaxSize);
				break;
			case DATE:
				mask = "##/##/####";
				break;
			case HOUR:
				mask = "##:##";
				break;
			case STRING:
				if (wMaxSize != 0) filter = new SizeFilter(wMaxSize);
				break;
			case NUMERICNOZERO:
				if (wMaxSize != 0) filter = new FieldNumberFilter(wMaxSize);
				break;
			case DECIMAL:
				if (wMaxSize != 0) filter = new DecimalFilter(wMaxSize);
				break;
			case MONEY:
				if (wMaxSize != 0) filter = new CurrencyFilter(wMaxSize);
				break;

			}

			// DATE and HOUR get a mask and no document filter; the other types get a filter and no
			// mask.
			if (filter != null) CommonUtil.setDocumentFilter(this, filter);

			if (mask != null)
			{
				try
				{
					CommonUtil.setMaskFormatter(this, mask);
				}
				catch (ParseException pe)
				{
				}
			}

			// Required fields are shown with a yellow background.
			if (isEXTRequired()) this.setBackground(new Color(255, 255, 102));

			// Applies default value, visibility and enabled state before marking the field as
			// formatted.
			clean();

			isAlreadyFormatted = true;

		}
	}

	/**
	 * ripristina la situazione grafica dell'oggetto, visibile ed enabled
	 */
	public void clean()
	{
		this.resetToDefaultValue();
		this.setVisible(wIsVisible);
		this.setEnabled(wIsEnabled);
	}
	
	/**
	 * Throws NullPointerException on a null string for the types that trim it.
	 */
	private String format(String aString)
	{
		String formattedText = aString;
		switch (getEXTType())
		{
		case NUMERICSTRING:
			String aValue = aString.trim();
			try
			{
				// Non-numeric text becomes empty; the trimmed value is kept when it parses as a
				// long.
				Long.parseLong(aValue);
			}
			catch (NumberFormatException e)
			{
				aValue = "";
			}
			formattedText = aValue;
			break;
		case DATE:
			// A full 10-character valid date or the blank mask "  /  /    " is kept; anything else
			// becomes empty.
			if ((aString.trim().length() != 10 || !DateTimeUtil.isDateValid(aString)) && (!aString.equals("  /  /    ")))
				formattedText = "";
			break;
		case HOUR:
			// Likewise for time: a valid 5-character value or the blank mask "  :  " is kept.
			if ((aString.trim().length() != 5 || !DateTimeUtil.isTimeValid(aString)) && (!aString.equals("  :  ")))
				formattedText = "";
			break;
		case NUMERICNOZERO:
			if (aString.trim().length() == 0) formattedText = "";
			break;
		case DECIMAL:
			//Se non viene lasciato nessun numero lo trasformo in zero ...
			if (aString.trim().equals("")) aString = "0";

			// controllo i caratteri validi
			String decimalString = CommonUtil.checkDecimalFormat(aString, getEXTDecimals());

			// controllo che l'importo non sia superiore alla dimensione
			if (decimalString.length() > getEXTMaxSize())
			{
				//Metto un importo 0.00
				decimalString = "0." + StringUtil.getRepeatedCharString('0', getEXTDecimals());
			}
			// An amount longer than the max size becomes zero with the configured decimals, for
			// example "0.00" for 2 decimals.
			formattedText = decimalString;
			break;
		case MONEY:
			// controllo i caratteri validi
			String currencyString = CommonUtil.checkCurrencyFormat(aString);

			// controllo che l'importo non sia superiore alla dimensione
			if (currencyString.length() > getEXTMaxSize())
			{
				//Metto un importo 0,00
				currencyString = "0,00";
			}
			// An amount longer than the max size becomes "0,00".
			formattedText = currencyString;
			break;
		case NUMERIC:
			// An empty NUMERIC field becomes "0", which formalControl treats as missing when
			// required.
			if (aString.trim().length() == 0) formattedText = "0";
			break;
		default:
			break;
		}
		return formattedText;
	}

	private void format()
	{
		super.setText(format(getText()));
	}

	/**
	 * Setta il valore di default dell'elemento grafico.
	 * 
	 */
	public void resetToDefaultValue()
	{
		// A default of only spaces counts as no default.
		boolean isDefaultValueVoid = getEXTDefaultValue().trim().equals("");
		this.setTextExtra("");
		switch (this.getEXTType())
		{
		case ONLYSTRING:
		case ALPHANUMERICSTRING:
		case MASKEDSTRING:
		case STRING:
			if (!isDefaultValueVoid)
				super.setText(getEXTDefaultValue());
			else
				super.setText("");
			break;
		case NUMERICSTRING:
			if (!isDefaultValueVoid)
				super.setText(getEXTDefaultValue());
			else
				super.setText("");
			break;
		case DATE:
			if (!isDefaultValueVoid)
			{
				// The default "NOW", in any case, is replaced with the current date or time at
				// reset.
				if (this.getEXTDefaultValue().trim().equalsIgnoreCase("NOW"))
					// metto la data corrente
					super.setText(DateTimeUtil.getCurrentDateTime("dd/MM/yyyy"));
				else
					super.setText(getEXTDefaultValue());
			}
			else
				super.setText("");
			break;
		case HOUR:
			if (!isDefaultValueVoid)
			{
				if (this.getEXTDefaultValue().trim().equalsIgnoreCase("NOW"))
					// metto l'ora corrente
					super.setText(DateTimeUtil.getCurrentDateTime("HH:mm:ss"));
				else
					super.setText(getEXTDefaultValue());
			}
			else
				super.setText("");
			break;
		case NUMERICNOZERO:
			if (!isDefaultValueVoid)
				super.setText(getEXTDefaultValue());
			else
				super.setText("");
			break;
		// With no default, DECIMAL, MONEY and NUMERIC start at their zero forms, which
		// formalControl rejects when required.
		case DECIMAL:
			if (!isDefaultValueVoid)
				super.setText(getEXTDefaultValue());
			else
				super.setText("0." + StringUtil.getRepeatedCharString('0', getEXTDecimals()));
			break;
		case MONEY:
			if (!isDefaultValueVoid)
				super.setText(getEXTDefaultValue());
			else
				super.setText("0,00");
			break;
		case NUMERIC:
			if (!isDefaultValueVoid)
				super.setText(getEXTDefaultValue());
			else
				super.setText("0");
			break;
		default:
			break;
		}
	}

	/**
	 * Riempie l'elemento grafico mel caso dati dal database
	 * 
	 * @param aRowHashMap
	 *            HashMap contenete il valore da immettere nell'oggetto
	 */
	public void fillWithDbData(HashMap aRowHashMap)
	{
		// A field with no db column is reset instead of filled; a column missing from the row or
		// holding null leaves the text unchanged.
		if (!this.wDbField.trim().equals(""))
		{
			if (aRowHashMap.get(this.wDbField) != null)
			{
				switch (getEXTType())
				{
				case DATE:
					String value = String.valueOf(aRowHashMap.get(this.wDbField));
					// Dates read as yyyy/MM/dd are converted to dd/MM/yyyy; other text is shown
					// unchanged.
					if (Pattern.matches("\\d{4}+/\\d{2}+/\\d{2}+", value.trim()))
						value = DateTimeUtil.getFormatDate(value.trim(), "yyyy/MM/dd", "dd/MM/yyyy");
					super.setText(value);
					break;
				default:
					super.setText(String.valueOf(aRowHashMap.get(this.wDbField)));
				}
			}
		}
		else
			this.clean();
	}

	/**
	 * Controlla la validità formale del dato inserito
	 * 
	 * @return true se formalmente valido, false altrimenti
	 */
	public boolean formalControl()
	{
		// Optional fields are always formally valid; required ones fail when they hold their
		// type's empty or zero form.
		boolean isFormal = true;
		if (isEXTRequired())
			switch (getEXTType())
			{
			case ONLYSTRING:
			case STRING:
				if (getText().equals("")) isFormal = false;
				break;
			case ALPHANUMERICSTRING:
				// Occorre trattare la tipologia alphaNumeric come una string
				if (getText().equals("")) isFormal = false;
				break;
			case MASKEDSTRING:
				// An empty masked field shows the '_' placeholder wMaxSize times.
				if (getText().equals(StringUtil.getRepeatedCharString('_', wMaxSize))) isFormal = false;
				break;
			case NUMERICSTRING:
				if (getText().equals("") || getText().equals(StringUtil.getRepeatedCharString('0', getEXTMaxSize()))) isFormal = false;
				break;
			case DATE:
				if (getText().equals("  /  /    ")) isFormal = false;
				break;
			case HOUR:
				// The blank of the "##:##" mask.
				if (getText().equals("  :  ")) isFormal = false;
				break;
			case NUMERICNOZERO:
				if (getText().equals("")) isFormal = false;
				break;
			case DECIMAL:
				if (getText().equals("0." + StringUtil.getRepeatedCharString('0', getEXTDecimals()))) isFormal = false;
				break;
			case MONEY:
				if (getText().equals("0,00")) isFormal = false;
				break;
			case NUMERIC:
				if (this.getText().equals("0")) isFormal = false;
				break;
			default:
				break;
			}
		return isFormal;
	}

	/**
	 * Metodo richiamato con il focus sull'oggetto grafico <br>
	 * Seleziona tutto il testo, tranne che per il tipo STRING
	 * 
	 * @param evt
	 *            FocusEvent l'evento con il quale l'oggeto granco ha ottenuto il
	 *            focus
	 */
	public void focusGained(FocusEvent evt)
	{
		// STRING keeps the caret position; every other type selects all text on focus.
		if (getEXTType() != STRING)
		{
			setSelectionStart(0);
			setSelectionEnd(getText().length());
		}
	}

	/**
	 * Metodo richiamato con il focus fuori dell'oggetto grafico <br>
	 * Formatta il testo e riporta il cursore all'inizio
	 * 
	 * @param evt
	 *            FocusEvent l'evento con il quale l'oggeto granco ha perso il
	 *            focus
	 */
	public void focusLost(FocusEvent evt)
	{
		// Reformats on leaving focus, so an invalid entry is cleared or zeroed then.
		format();
		setCaretPosition(0);
	}

	/**
	 * Setta il valore di default dell'oggetto grafico con la stringa fornita in
	 * input
	 * 
	 * @param aValue
	 *            String il valore da assegnare all'oggetto grafico
	 */
	public void setEXTDefaultValue(String aValue)
	{
		wDefaultValue = aValue;
	}

	/**
	 * Restituisce il valore di default dell'oggetto grafico
	 * 
	 * @return valore di default dell'oggetto grafico.
	 */
	public String getEXTDefaultValue()
	{
		return wDefaultValue;
	}

	/**
	 * Restituisce la dimensione fisica dell'elemento grafico.
	 * 
	 * @return dimensione dell'elemento grafico
	 */
	public int getEXTMaxSize()
	{
		return wMaxSize;
	}

	/**
	 * setta la dimensione massima del field
	 * 
	 * @param aSize
	 *            dimensione massima del field
	 */
	public void setEXTMaxSize(int aSize)
	{
		wMaxSize = aSize;
	}

	/**
	 * Restituisce la dimensione fisica dell'elemento grafico.
	 * 
	 * @return dimensione dell'elemento grafico
	 */
	public int getMaxSize()
	{
		return wMaxSize;
	}

	/**
	 * setta la dimensione massima del field
	 * 
	 * @param aSize
	 *            dimensione massima del field
	 */
	public void setMaxSize(int aSize)
	{
		wMaxSize = aSize;
	}

	/**
	 * Restituisce la tipologia dell'elemento grafico
	 * 
	 * @return tipologia dell'elemento grafico
	 */
	public int getEXTType()
	{
		return wType;
	}

	/**
	 * Setta la tipologia dell'elemento grafico e quindi : DECIMAL = importo,
	 * NUMERIC = numerico, DATE = data
	 * 
	 * @param aType
	 */
	public void setEXTType(int aType)
	{
		wType = aType;
	}

	/**
	 * Restituisce la tipologia dell'elemento grafico
	 * 
	 * @return tipologia dell'elemento grafico
	 */
	public int getType()
	{
		return wType;
	}

	/**
	 * Setta la tipologia dell'elemento grafico e quindi : ONLYSTRING lettere
	 * MASKEDSTRING numero con formato ALPHANUMERICSTRING alfanumerico
	 * NUMERICSTRING numero DATE data STRING
	 * 
	 * @param aType
	 */
	public void setType(int aType)
	{
		wType = aType;
	}

	/** setta il parametro decimale in numero di cifre decimali */
	public void setEXTDecimals(int aScale)
	{
		wScale = aScale;
	}

	/**
	 * restituisce il numero di cifre decimale per i campi decimali
	 * 
	 * @return
	 */
	public int getEXTDecimals()
	{
		return wScale;
	}

	/**
	 * Definisce se l'elemento grafico deve avere una valorizzazione oppure no.
	 * 
	 * @return false se dato opzionale e true se elemento grafico obbligatorio
	 */
	public boolean isEXTRequired()
	{
		return wIsRequired;
	}

	/**
	 * setta True se l'elemento e obbligatorio
	 * 
	 * @param isBool
	 */
	public void setEXTRequired(boolean isBool)
	{
		wIsRequired = isBool;
	}

	/**
	 * Definisce se l'elemento grafico deve avere una valorizzazione oppure no.
	 * 
	 * @return false se dato opzionale e true se elemento grafico obbligatorio
	 */
	public boolean isRequired()
	{
		return wIsRequired;
	}

	/**
	 * setta True se l'elemento e obbligatorio
	 * 
	 * @param isBool
	 */
	public void setRequired(boolean isBool)
	{
		wIsRequired = isBool;
	}

	/**
	 * Setta il nome del campo del DB relativo all'elemento grafico. Se voce
	 * non presente nel DB l'elemento grafico stesso non verrà utilizzato.
	 * 
	 * @param aDbField
	 *            nome campo relativo
	 */
	public void setEXTDbField(String aDbField)
	{
		wDbField = aDbField;
	}

	/**
	 * Ottieni il nome del campo del DB relativo all'elemento grafico. Se voce
	 * non presente nel DB l'elemento grafico stesso non verrà utilizzato.
	 * 
	 * @return nome campo relativo
	 */
	public String getEXTDbField()
	{
		return wDbField;
	}

	/**
	 * Setta la proprietà di visibilità dell'elemento grafico
	 * 
	 * @param anIsVisible
	 */
	public void setEXTDefaultVisible(boolean anIsVisible)
	{
		wIsVisible = anIsVisible;
	}

	/**
	 * Controlla se visibile l'elemento grafico
	 * 
	 * @return isVisible
	 */
	public boolean isEXTDefaultVisible()
	{
		return wIsVisible;
	}

	public boolean isAlreadyFormatted()
	{
		return isAlreadyFormatted;
	}

	/**
	 * Setta la proprietà di enabled dell'elemento grafico
	 * 
	 * @param anIsEnabled
	 */
	public void setEXTDefaultEnabled(boolean anIsEnabled)
	{
		wIsEnabled = anIsEnabled;
	}

	/**
	 * Controlla la proprietà di Enabled dell'elemento
	 * 
	 * @return isEnabled
	 */
	public boolean isEXTDefaultEnabled()
	{
		return wIsEnabled;
	}

	/**
	 * Setta la proprietà di enabled di sql dell'elemento
	 * 
	 * @param anIsEnabled
	 */
	public void setEXTSqlEnabled(boolean anIsEnabled)
	{
		wIsSqlEnabled = anIsEnabled;
	}

	/**
	 * Controlla la proprietà di Enabled dell'elemento di Sql
	 * 
	 * @return isEnabled
	 */
	public boolean isEXTSqlEnabled()
	{
		return wIsSqlEnabled;
	}

	/**
	 * Restituisce il valore extra associato al text
	 * 
	 * @return
	 */
	public String getTextExtra()
	{
		return wTextExtra;
	}

	/**
	 * Setta un valore per i mappamenti del text
	 * 
	 * @param aTextExtra
	 *            valore di mappamento per i text
	 */
	public void setTextExtra(String aTextExtra)
	{
		this.wTextExtra = aTextExtra;
	}

	/**
	 * Ottiene il valore nel formato per il db del controllo a partire dal
	 * valore esposto all'utente
	 * 
	 * @return
	 */
	public String getDbValue()
	{
		// Single quotes are doubled before quoting; DECIMAL, NUMERICNOZERO and NUMERIC are
		// returned unquoted.
		String s = StringUtil.duplicaApici(getText());
		switch (getEXTType())
		{
		case ONLYSTRING:
		case ALPHANUMERICSTRING:
		case MASKEDSTRING:
		case NUMERICSTRING:
		case HOUR:
		case STRING:
		case MONEY:
			s = "'" + s + "'";
			break;
		case DATE:
			// Converts dd/MM/yyyy display text to yyyy/MM/dd for the database.
			s = "'" + DateTimeUtil.getFormatDate(getText(), "dd/MM/yyyy", "yyyy/MM/dd") + "'";
			break;

		}
		return s;
	}
}
