package jam.RichEditText;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BulletSpan;
import android.text.style.QuoteSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;

import com.bumptech.glide.Glide;

import talnelio.CalendarNotes.CalendarNotes_Activity;
import talnelio.CalendarNotes.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.logging.ErrorLogger;
import app.ui.HtmlTagHandler;
import app.glide.AppRequestManager;
import inputcontent.CommitContentHandler;
import listspans.CustomBulletSpan;
import notesui.EditorKeyPreImeListener;
import notesui.NoteToolbar;
import callbacks.ResultCallback;
import v8.OpenFileListener;
import richtext.RichEditTextStyleable;
import richtext.RichImageGetter;
import richtext.SpanRange;

/**
 * Rich text editor that keeps an HTML undo history, tracks inline images by text offset and URI,
 * and can draw notebook lines under the text. It listens to its own text changes only while
 * attached to a window.
 */
public class RichEditText extends AppCompatEditText implements TextWatcher
{

	//----------Variables----------

	public static final int DEFAULT_STYLE_ATTR = 0;


	//Normales
	public Context context=null;
	public int bulletColor = 0;
	public int bulletRadius = 0;
	public int bulletGap = 0;
	public boolean historyEnabled = true;
	public boolean historyPaused = false;
	public int historySize = 100;
	/**
	 * This holds HTML snapshots. Once it reaches historySize it is reused as a ring, and entries
	 * are overwritten in place.
	 */
	public final LinkedList historyList = new LinkedList(); //Lista de estados anteriores del editor

	//Apuntadores
	public ResultCallback keyPreImeListener; //Clase que implementará el evento onKeyPreIme de Editor de Notas
	public OpenFileListener imageClickListener =null; //Clase que implementará el evento al hacer click en una imagen.

	//Índices del Historial
	public int historyIndex = 0;
	/**
	 * historyIndex is the slot of the current state, and historyLastIndex is the newest slot
	 * written.
	 */
	public int historyLastIndex = 0;
	public int historyOldestIndex = 0;

	//Variables de Historial
	public StringBuilder textBeforeChange;
	public StringBuilder textAfterChange;
	public String imageFolder = "";
	public String gifFolder = "";
	public String videoFolder = "";
	public String audioFolder = "";
	public boolean skipHistoryRecord = false;
	public int cursorAfterImage = 0;
	public int typingCount = 0;
	public int imageInsertStage = 0;

	//Variables para Dibujar Líneas-
	public float lineHeight = getLineHeight();
	public float baseline = 0f;
	/**
	 * When false, onDraw refreshes the image lists and draws no lines.
	 */
	public boolean drawGuides = false;
	public float topOffset = 0f;
	public float extraSpacing = 0f;

	//Imágenes
	public int imageCount = 0;
	public int imageSourceCount = 0;
	public HashMap imageHeightMap = null;
	/*
	 * Arreglo que contendrá los valores de las posiciones de las imágenes en el texto en formato entero.
	 * Utilizados para establecer líneas bajo las imágenes al dibujar las líneas personalizadas.
	 */
	public int[] imagePositions = new int[10];
	/**
	 * imageSources and imageHeights share indices and are grown together. imagePositions is filled
	 * separately by findImagePositions.
	 */
	public String[] imageSources = new String[10];
	public int[] imageHeights = new int[10];
	public boolean positionsChanged = false;
	public boolean imagesLoaded = false;
	public AppRequestManager imageLoader; //Instancia que carga las imágenes insertadas.

	//----------Constructor Clase----------

	/**
	 * Constructor Principal.
	 * @param context Contexto de la Actividad.
	 * @param attrs Conjunto de Atributos personalizados. Ver "attrs.xml".
	 */
	public RichEditText(Context context, AttributeSet attrs)
	{
	  super(context, attrs, DEFAULT_STYLE_ATTR);
	  this.context = context;
	  {
		keyPreImeListener = null;
		try {
			imageLoader = (AppRequestManager) Glide.with(context);
			TypedArray customAttrs = context.obtainStyledAttributes(attrs, RichEditTextStyleable.ATTRS);
			//Inicialización de Atributos básicos de formato
			this.bulletColor = customAttrs.getColor(R.styleable.RichEditText_ret7BulletColor, Color.TRANSPARENT);
			this.bulletRadius = customAttrs.getDimensionPixelSize(R.styleable.RichEditText_ret9BulletRadius, 0);
			this.bulletGap = customAttrs.getDimensionPixelSize(R.styleable.RichEditText_ret8BulletGapWidth, 0);
			
			int linkColor = customAttrs.getColor(R.styleable.RichEditText_ret5LinkColor, Color.TRANSPARENT);
			boolean linkUnderline = customAttrs.getBoolean(R.styleable.RichEditText_ret6LinkUnderline, true);
			int quoteColor = customAttrs.getColor(R.styleable.RichEditText_ret1QuoteColor, Color.TRANSPARENT);
			int quoteStripeWidth = customAttrs.getDimensionPixelSize(R.styleable.RichEditText_ret2QuoteStripeWidth, 0);
			int quoteGapWidth = customAttrs.getDimensionPixelSize(R.styleable.RichEditText_ret0QuoteGapWidth, 0);
			
			//Inicialización de Atributos de Historial
			this.historyEnabled = customAttrs.getBoolean(R.styleable.RichEditText_ret3HistoryEnable, true);
			this.historySize = customAttrs.getInt(R.styleable.RichEditText_ret4HistorySize, 100);
			// Every attribute read has to come before recycle, since the TypedArray may not be
			// used afterwards.
			customAttrs.recycle();
			// Validate attribute values
			if (this.historyEnabled && this.historySize <= 0)
			{
			  // This is thrown inside the try, so the catch below logs it and construction
			  // completes. The click listener set after it is then not registered.
			  throw new IllegalArgumentException("historySize must > 0");
			}
			
			//Establecer evento al hacer click en el control.
			setOnClickListener(view -> checkImageSelection());
		  }
		  catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->init",Log.getStackTraceString(e));}
		}
	}



	//----------Métodos de Clase----------

	//----------Métodos Principales----------

	/**
	 * Guarda la altura de una imagen en la lista de alturas por URI.
	 * @param editor Control donde se guarda la altura.
	 * @param source URI de la imagen.
	 * @param height Altura de la imagen.
	 */
	public static void storeImageHeight(RichEditText editor, String source, int height)
	{
		// This static helper is keyed by image URI, and a later call for the same URI replaces the
		// stored height. assignImageHeights reads a height of 0 as not loaded yet.
		try
		{
			if(editor.imageHeightMap == null)
			{
				try{editor.imageHeightMap = new HashMap();}
				catch(Exception e){ErrorLogger.log("Error_MyLibRichEdittext:IniHashMap_ListaUnicaNombObjAlt",Log.getStackTraceString(e));}
			}
			HashMap heightMap = editor.imageHeightMap;
			if(heightMap != null)
				heightMap.put(source, height);
		}
		catch(Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->InsertParam_ListaUnicaNombObjAlt",Log.getStackTraceString(e));}
	}


	/**
	 * Devuelve el texto editable del control en formato HTML.
	 * @return Retorna una cadena con el código HTML del texto que se muestra actualmente.
	 */
	public final String getHtml() 
	{
	  try
	  {
		// Each line becomes its own paragraph in the output. On failure the plain text is returned
		// instead, so the history may hold a mix of HTML and plain text.
		return Html.toHtml(getEditableText(), Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
	  }
	  catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->toHtml",Log.getStackTraceString(e));return getEditableText().toString();}
	}


	/**
	 * Asigna a cada imagen del texto la altura guardada para su URI.
	 */
	public final void assignImageHeights()
	{
	  try
	  {
		// This starts true and is cleared by any source with no stored height or a height of 0, so
		// onDraw keeps calling this method until every source has one. A source without a height
		// keeps whatever imageHeights already held at its index.
		this.imagesLoaded = true;
		for (int i = 0; i < this.imageSourceCount; i++)
		{
		  String source = this.imageSources[i];
		  int height;
		  try
		  {
			if (this.imageHeightMap == null)
			{
			  try{this.imageHeightMap = new HashMap();}
			  catch(Exception e){ErrorLogger.log("Error_MyLibRichEdittext:IniHashMap_ListaUnicaNombObjAlt",Log.getStackTraceString(e));}
			}
			HashMap heightMap = this.imageHeightMap;
			if (heightMap != null && heightMap.containsKey(source))
			  height = (Integer) this.imageHeightMap.get(source);
			else
			  height = 0;
		  }
		  catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->ObtAlt_ListaUnicaNombObjAlt",Log.getStackTraceString(e)); height = 0;}
		  //Una imagen sin altura indica que aún no se ha cargado.
		  if (height != 0)
			this.imageHeights[i] = height;
		  else
			this.imagesLoaded = false;
		}
	  }
	  catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->AsigAltObtGraficInsertEtTR",Log.getStackTraceString(e)); this.imagesLoaded = false;}
	}


	/**
	 * Inserta una imagen de una uri determinada en la posición del cursor.
	 * @param imageSource Cadena con la URI de una imagen.
	 */
	public final void insertImage(String imageSource)
	{
		try
		{
		   // onTextChanged uses these to keep the cursor after the new image and its two spaces,
		   // counting this insertion's changes from 0. With the cursor at 4, cursorAfterImage is 7.
		   this.imageInsertStage = 1;
		   this.typingCount = 0;
		   int cursorPos = getSelectionStart() + 3;
		   this.cursorAfterImage = cursorPos;
		   // Espacios alrededor de la imagen
		   String defSep = "&nbsp;";
		   // Construir el marcado HTML de la imagen que se insertará
		   String stringHtml = defSep + "<img src=\"" + imageSource + "\">" + defSep;
		   // Cargador de las imágenes del HTML
		   Html.ImageGetter imageGetter = new RichImageGetter(this,this,this.imageLoader,this.lineHeight,this.baseline,0);
		   // Obtener el fragmento HTML insertado como Spanned
		   int position = getSelectionStart();
		   Spanned imageSpan = Html.fromHtml(
		       stringHtml,
		       Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH,
		       imageGetter,
		       new HtmlTagHandler()
		   );
		   // Inserting into the Editable fires this view's TextWatcher callbacks while it is
		   // attached, so the insertion is recorded in the history.
		   getEditableText().insert(position, imageSpan);
		}
		catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->InsertImg",Log.getStackTraceString(e));}
	}


	/**
	 * Cancela la carga de imágenes del control, limpia el historial y la lista de imágenes.
	 */
	public final void clearHistoryAndImages()
	{
	  if (this.imageLoader != null) {
	    this.imageLoader.clear(this);
	  }
	  // Only the list is emptied; historyIndex, historyLastIndex and historyOldestIndex keep their
	  // values.
	  try{if(this.historyList != null)this.historyList.clear();}catch(Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->LimpiarHistorial",Log.getStackTraceString(e));}
	  try{//Limpiar la lista de imágenes
		// imageCount is not reset here; findImagePositions rebuilds it on the next draw.
		this.imageSourceCount = 0;
	    this.imagePositions = new int[10];
		this.imageSources = new String[10];
		this.imageHeights = new int[10];
	  }catch(Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->LimListObjImg",Log.getStackTraceString(e));}
	}


	/**
	 * Obtiene las URI de las imágenes a partir del HTML del texto.
	 */
	public final void findImageSources()
	{
	  try
	  {
		// This is checked once before scanning, against imageCount from findImagePositions, so
		// that method has to run first. The new length requested is the old one plus 10.
		if (this.imageCount >= this.imageSources.length)
		{
		  this.imageSources = base.Helpers.resizeStrings(this.imageSources.length + 10, this.imageSources);
		  this.imageHeights = base.Helpers.resizeInts(this.imageHeights, this.imageHeights.length + 10);
		}
		int position = 0;
		this.imageSourceCount = 0;
		do
		{
		  // The HTML is rebuilt from the current text on each pass. The search resumes at the
		  // closing quote of the previous source.
		  position = Html.toHtml(getEditableText(), Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL).indexOf("src=", position);
		  if (position != -1)
		  {
			String html = Html.toHtml(getEditableText(), Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
			// This skips the five characters of src=". For <img src="a.png">, "src=" is found at
			// 5, the source starts at 10, the closing quote is at 15, and the result is a.png.
			int sourceStart = position + 5;
			int sourceEnd = html.indexOf("\"", sourceStart);
			if (sourceEnd != -1 && position < sourceEnd)
			{
			  this.imageSources[this.imageSourceCount] = Html.toHtml(getEditableText(), Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL).substring(sourceStart, sourceEnd);
			  this.imageSourceCount++;
			  position = sourceEnd;
			}
		  }
		}
		while (position != -1);
	  }
	  catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->ObtListObjGraficInsertEtTR",Log.getStackTraceString(e));}
	}


	/**
	 * Reemplaza el texto del control por el contenido de una cadena html.
	 * @param html Cadena html de las imágenes y texto que se mostrarán en el control.
	 */
	public final void setHtmlContent(String html)
	{
	  try
	  {
		// Create Spanned object and append to editor context
		SpannableStringBuilder spannableString = new SpannableStringBuilder();
	
		// Cargador de las imágenes del HTML
		Html.ImageGetter imgGetter = new RichImageGetter(this,this,this.imageLoader,this.lineHeight,this.baseline,1);
	
		//Remover saltos de línea al final de html.
		try {
			// This removes a trailing run of "<br>\n" pairs, so "a<br>\n<br>\n" becomes "a". The
			// pattern can match the empty string at the end, so find() always succeeds and text
			// without such a run is kept whole.
			Pattern pattern = Pattern.compile("(<br>\\n)*$");
	        Matcher matcher = pattern.matcher(html);
	        matcher.find();
	        html = html.substring(0,matcher.start(0));
		} catch (Exception e) {ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->ElimEspFinalCadena",Log.getStackTraceString(e));}
	
		// Append Spanned to editor
		spannableString.append(Html.fromHtml(html,Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH, imgGetter, new HtmlTagHandler()));
		// setText replaces the whole content. While attached, the history watcher records it like
		// any other edit.
		setText(spannableString);
	  }
	  catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->fromHtml",Log.getStackTraceString(e));}					    
	}


	/**
	 * Establece un evento al presionar el botón atrás al extender el nuevo editor de notas.
	 * @param listener onKeyPreIme.
	 */
	public void setOnKeyPreImeListener (ResultCallback listener) {
	  this.keyPreImeListener = listener;
	}


	/**
	 * Establece un evento para cuando se presione alguna imagen del texto en el control.
	 * @param listener Clase que implementará el evento.
	 */
	public void setOnImageClickListener (final OpenFileListener listener) {
	  this.imageClickListener = listener;
	}


	//----------Eventos del control----------

	@Override
	public final boolean onKeyPreIme(int keyCode, KeyEvent event)
	{
	  // Only the back key leaves the editor mode.
	  ResultCallback listener = this.keyPreImeListener;
	  if (listener != null && keyCode == KeyEvent.KEYCODE_BACK)
	  {
		// The listener must be an EditorKeyPreImeListener. Any other ResultCallback fails the cast,
		// and the error is only logged.
		try
		{
		  CalendarNotes_Activity activity = ((EditorKeyPreImeListener) listener).activity;
		  activity.setEditorMode(false);
		  NoteToolbar toolbar = activity.toolbar;
		  if (toolbar != null)
			toolbar.show(true);
		  //Sin teclado QWERTY físico se quita el foco del editor de la nota.
		  if (activity.getResources().getConfiguration().keyboard != Configuration.KEYBOARD_QWERTY)
			activity.editorHolder.secondNoteText.clearFocus();
		}
		catch (Exception e){ErrorLogger.log("Error_CalendarNotes:onCreate->MyAdaptCalNotes_VFlinger.ObtMETNoteAct().setOnKeyPreImeListener",Log.getStackTraceString(e));}
	  }
	  // Returning false lets the key event continue to normal handling.
	  return false;
	}


	@Override
	public final void afterTextChanged(Editable editable)
	{
	  // This calls the no-argument onTextChanged that records history, not the empty TextWatcher
	  // overload below.
	  onTextChanged();
	}


	@Override
	public final void beforeTextChanged(CharSequence sequence, int start, int count, int after)
	{
	  //Un cambio posterior a la inserción de una imagen deja de mover el cursor.
	  if (this.imageInsertStage == 1 && this.typingCount > 1 && start != 0)
	  {
		// This is set before snapshotText so that onTextChanged sees it for this same edit. It
		// needs an insertion in progress, at least two changes already counted since then, and an
		// edit that does not start at offset 0.
		this.skipHistoryRecord = true;
	  }
	  snapshotText();
	}


	@Override
	public final void onTextChanged(CharSequence sequence, int start, int before, int count) {}


	@Override
	public final void onAttachedToWindow()
	{
	  super.onAttachedToWindow();
	  // The editor watches its own text only while attached. The matching removal in
	  // onDetachedFromWindow keeps it from being registered twice after it is attached again.
	  addTextChangedListener(this);
	}


	@Override
	public final void onDetachedFromWindow()
	{
	  super.onDetachedFromWindow();
	  removeTextChangedListener(this);
	}


	@Override
	public final InputConnection onCreateInputConnection(EditorInfo info)
	{
	  try
	  {
		//Tipos de imagen que se aceptan desde el teclado.
		String[] mimeTypes = {"image/png", "image/jpeg", "image/webp", "image/gif"};
		InputConnection connection = super.onCreateInputConnection(info);
		EditorInfoCompat.setContentMimeTypes(info, mimeTypes);
		return InputConnectionCompat.createWrapper(connection, info, new CommitContentHandler(this, mimeTypes, 11));
	  }
	  catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->onCreateInputConnection",Log.getStackTraceString(e)); return null;}
	}


	/**
	 * Dibuja las líneas del cuaderno bajo el texto, dejando espacio bajo las imágenes.
	 */
	@Override
	public final void onDraw(Canvas canvas)
	{
	  super.onDraw(canvas);
	  Paint paint;
	  int width;
	  float lineSpacing;
	  int totalLines;
	  int pendingImages;
	  int imageIndex;
	  int line;
	  int imageLine;
	  float y;
	  boolean lineAdvanced;
	  try
	  {
		// Without guides the image lists are still refreshed, since checkImageSelection relies on
		// imagePositions.
		if (!this.drawGuides)
		{
		  findImagePositions();
		  if (this.imageCount > 0 && this.imageCount != this.imageSourceCount)
			findImageSources();
		  return;
		}
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(getResources().getColor(talnelio.CalendarNotes.R.color.Negro_SemiTrans3, this.context.getTheme()));
		paint.setStyle(Paint.Style.FILL);
		int lineCount = getLineCount();
		int height = getMeasuredHeight();
		width = getMeasuredWidth();
		lineSpacing = getLineHeight();
		this.lineHeight = lineSpacing;
		//Se dibujan al menos las líneas que caben en el alto del control.
		float visibleLines = height / lineSpacing + 1.0F;
		totalLines = lineCount < visibleLines ? (int) visibleLines : lineCount;
		// y starts at topOffset, so the first line is drawn at topOffset + extraSpacing +
		// lineSpacing.
		this.baseline = this.topOffset + lineSpacing;
		y = this.baseline - lineSpacing;
		findImagePositions();
		if (this.imageCount > 0 && this.imageCount != this.imageSourceCount)
		{
		  findImageSources();
		  this.positionsChanged = true;
		}
		else
		{
		  this.positionsChanged = false;
		}
		// Heights are read again when the sources were rescanned, or while any height is still
		// missing.
		if (this.positionsChanged || !this.imagesLoaded)
		  assignImageHeights();
		pendingImages = this.imageCount;
		lineAdvanced = false;
		imageIndex = 0;
		line = 0;
		imageLine = -1;
	  }
	  catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->onDraw",Log.getStackTraceString(e)); return;}
	  try
	  {
		while (line < totalLines)
		{
		  if (pendingImages > 0 && this.imageSourceCount > 0)
		  {
			try
			{
			  //Línea en la que se encuentra la siguiente imagen.
			  if (imageLine == -1)
			  {
				for (int next = line; next < totalLines; next++)
				{
				  // An image belongs to the first line whose end offset is at or past the image's
				  // offset. If no line is found, imageLine stays -1 and the search repeats on the
				  // next line.
				  if (this.imagePositions[imageIndex] <= getLayout().getLineEnd(next))
				  {
					imageLine = next;
					break;
				  }
				}
			  }
			  if (line == imageLine)
			  {
				imageLine = -1;
				//La línea baja según la altura de la imagen.
				y = (float) (lineSpacing * 16.73 / 66.0 + this.imageHeights[imageIndex] + y);
				int tallest = imageIndex;
				try
				{
				  //Las demás imágenes de la misma línea solo aportan la diferencia con la más alta.
				  while (true)
				  {
					// Further images on the same line add only the amount by which they exceed the
					// tallest so far. Heights of 200 and then 250 add 216.73 and then 50. An image
					// on a later line stops the loop with imageIndex and imageLine already
					// pointing at it. When no images remain, pendingImages becomes -1 and the
					// remaining lines use normal spacing.
					if (++imageIndex < pendingImages)
					{
					  if (imageLine == -1)
					  {
						for (int next = line; next < totalLines; next++)
						{
						  if (this.imagePositions[imageIndex] <= getLayout().getLineEnd(next))
						  {
							imageLine = next;
							break;
						  }
						}
					  }
					  if (line == imageLine)
					  {
						imageLine = -1;
						int currentHeight = this.imageHeights[imageIndex];
						int tallestHeight = this.imageHeights[tallest];
						if (currentHeight > tallestHeight)
						{
						  y += currentHeight - tallestHeight;
						  tallest = imageIndex;
						}
						continue;
					  }
					}
					else
					{
					  pendingImages = -1;
					}
					break;
				  }
				}
				catch (Exception ignored)
				{
				  //Se conserva la altura calculada hasta el error.
				}
				lineAdvanced = true;
			  }
			}
			catch (Exception ignored)
			{
			  //Si no se puede ubicar la imagen, la línea conserva el espaciado normal.
			}
		  }
		  // A line that held an image has already moved y, so only the flag is reset for the next
		  // line.
		  if (!lineAdvanced)
			y = this.extraSpacing + lineSpacing + y;
		  else
			lineAdvanced = false;
		  // Lines run from x = 15 to width - 30. For a width of 1080 that is 15 to 1050.
		  canvas.drawLine(15.0F, y, width - 30, y, paint);
		  canvas.save();
		  line++;
		}
	  }
	  catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->onDraw",Log.getStackTraceString(e));}
	}


	//----------Métodos de apoyo----------

	/**
	 * Añade un formato específico al rango de estilos indicado.
	 * @param style 0:Normal | 1:Negrita | 2:Cursiva | 3:Negrita-Cursiva.
	 * @param start Inicio de la selección de texto.
	 * @param end Fin de la selección del texto.
	 */
	public final void applyStyleSpan(int style, int start, int end)
	{
	  // Nothing selected
	  if (!(style == Typeface.NORMAL || style == Typeface.BOLD || style == Typeface.ITALIC || style == Typeface.BOLD_ITALIC) || start >= end)
	  {
		// Only the four Typeface styles 0 to 3 are accepted, and an empty or reversed range is
		// ignored.
		return;
	  }
	  try{
		  // A new span is always added and never merged with existing ones.
		  // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge unstyled.
		  StyleSpan styleSpan = new StyleSpan(style);
		  // Aplicar modificación
		  getEditableText().setSpan(styleSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	  }
	  catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->EstiloValido",Log.getStackTraceString(e));}
	}


	/**
	 * Comprueba si el rango de texto determinado contiene el estilo indicado.
	 * @param style 0:Normal | 1:Negrita | 2:Cursiva | 3:Negrita-Cursiva.
	 * @param start Inicio de la selección de texto.
	 * @param end Fin de la selección de texto.
	 * @return True si todo el rango contiene el estilo. False, por el contrario.
	 */
	public final boolean isStyleApplied(int style, int start, int end)
	{
		boolean retorno = true;
		
	  if (!(style == Typeface.NORMAL || style == Typeface.BOLD || style == Typeface.ITALIC || style == Typeface.BOLD_ITALIC) || start > end)
	  {
		return false;
	  }
	  try{
		  if(start == end)
		  {
			  // At a bare cursor both neighbouring characters must carry the style, so a cursor at
			  // 0 or at the end gives false. Only the first span found on each side is compared.
			  if((start-1 < 0) || (!((start+1) <= getEditableText().length())) ) return false;
			  StyleSpan[] leftSpans = getEditableText().getSpans(start-1, start, StyleSpan.class);
			  StyleSpan[] rightSpans = getEditableText().getSpans(start, start+1, StyleSpan.class);
			  
			  if(leftSpans.length > 0 && rightSpans.length > 0)
			  {
				  if(leftSpans[0].getStyle() == style && rightSpans[0].getStyle() == style)
					  retorno = true;
				  else
					  retorno = false;
			  }
			  else
				  retorno = false;
		  }
		  else
		  {
			  // A character is kept only if one of its spans has exactly this style, so
			  // BOLD_ITALIC does not count as BOLD. The two strings are equal only when no
			  // character was skipped, since each skip shortens the collected text.
			  StringBuilder palabra =  new StringBuilder();
			  for (int i = start; i < end; i++) 
			  {
				  StyleSpan[] styleSpans = getEditableText().getSpans(i, i+1, StyleSpan.class);
				  for (StyleSpan span : styleSpans) 
				  {
					if(span.getStyle() == style)
						{palabra.append(getEditableText().subSequence(i, i+1).toString()); break;}
				  }
			  }
			  
			  if(getEditableText().subSequence(start, end).toString().equals(palabra.toString()))
				  retorno = true;
			  else
				  retorno = false;
		  }
	  }
	  catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->containStyle",Log.getStackTraceString(e));return false;}
	  return retorno;
	}


	/**
	 * Guarda en el historial el texto posterior al cambio si el historial está habilitado.
	 */
	public final void onTextChanged()
	{
	  try
	  {
		if(this.historyEnabled && !this.historyPaused)
		{
		  this.textAfterChange = new StringBuilder(getHtml());
		  if (!this.textAfterChange.equals(this.textBeforeChange))
		  {
			// On the first recorded change both states are stored. pushHistory puts the old state
			// at 0 and sets the index to 0. The decrement makes it -1, which lets the next
			// pushHistory append instead of overwrite. The result is [before, after] with
			// historyIndex 1.
			if (this.historyList.size() == 0) 
			{
				pushHistory(this.textBeforeChange.toString());
				this.historyIndex--;
				this.historyLastIndex = this.historyIndex;
			} 
			pushHistory(this.textAfterChange.toString());
			// After an image insertion, each recorded change moves the cursor back to
			// cursorAfterImage and counts in typingCount. This continues until beforeTextChanged
			// sets skipHistoryRecord, and then the whole image-insertion state is cleared.
			if (this.cursorAfterImage != 0) 
			{
				if (!skipHistoryRecord) 
				{
					this.typingCount += 1;
					setSelection(this.cursorAfterImage);
				} else 
				{
					this.cursorAfterImage = 0;
					this.typingCount = 0;
					this.imageInsertStage = 0;
					this.skipHistoryRecord = false;
				}
			}
		  }
		}
	  }
	  catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->PosProcHisto",Log.getStackTraceString(e));}
	}


	/**
	 * Remueve del rango de texto indicado el estilo especificado.
	 * @param style 0:Normal | 1:Negrita | 2:Cursiva | 3:Negrita-Cursiva.
	 * @param start Inicio de la selección de texto.
	 * @param end Fin de la selección de texto.
	 */
	public final void removeStyleSpans(int style, int start, int end) 
	{
	  if (!(style == Typeface.NORMAL || style == Typeface.BOLD || style == Typeface.ITALIC || style == Typeface.BOLD_ITALIC) || start >= end)
	  {
		return;
	  }
	  
	  try
	  {
		  Editable editableText = getEditableText();
		  StyleSpan[] spans = editableText.getSpans(start, end, StyleSpan.class);
		  ArrayList<SpanRange> obsoletos = new ArrayList<SpanRange>();
		  
		    // Span ranges are recorded before removal, because getSpanStart and getSpanEnd return
		    // -1 once a span is detached.
		    for (StyleSpan span : spans) 
		      {  
		        if (span.getStyle() == style)
		        {
		          // Exclude the span and add new spans outside of the specified range
	              obsoletos.add(new SpanRange(editableText.getSpanStart(span), editableText.getSpanEnd(span)));
		          editableText.removeSpan(span);
		        }
		      }
	  
	      for(SpanRange range : obsoletos)
	      {
	        // Parts outside the range are given back as new spans. Bold over 2..10 with 4..6
	        // removed leaves bold on 2..4 and 6..10.
	        if (range.start < range.end) 
	        {
	          //Se conservan las partes del estilo que quedan fuera del rango.
	          if (range.start < start)
	          	applyStyleSpan(style, range.start, start);
	          if (range.end > end)
	          	applyStyleSpan(style, end, range.end);
	        }
	      }
	  }
	  catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->EstiloInvalido",Log.getStackTraceString(e));}
	}


	/**
	 *  Coloca el cursor al final del texto editado.
	 */
	public final void moveCursorToEnd()
	{
	  try
	  {
		 // With text present, the cursor goes to length - 1, one place before the end, so a length
		 // of 5 puts it at 4. If this throws, the cursor goes to 0.
		 if(getEditableText().length()>0){setSelection(getEditableText().length() - 1);}else{setSelection(getEditableText().length());}
	  }
	  catch (Exception e){setSelection(0);}
	}


	/**
	 * Guarda el estado anterior del texto editado para compararlo tras el cambio.
	 */
	public final void snapshotText()
	{
	  // Obtener el estado actual del editor
	  try{
		  // This uses the same gate as onTextChanged, so the before and after states are taken
		  // under the same conditions.
		  if(this.historyEnabled && !this.historyPaused)
		  {
			this.textBeforeChange = new StringBuilder(getHtml());
		  }
	  }
	  catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->PreProcHisto",Log.getStackTraceString(e));}
	}


	/**
	 * Agrega el estado del texto actual al historial de cambios.
	 * @param state HTML del estado del texto.
	 */
	public final void pushHistory(String state)
	{
	  // Check whether the max size has been reached
	 try 
	  {
	   if (this.historyList.size() < this.historySize)
	    { 
		  // While the list is shorter than historySize, a state is appended only when the current
		  // index is the newest entry and sits at the end of the list, or the list is empty, or
		  // the index is -1. Otherwise the slot after the current index is overwritten.
		  if ((this.historyIndex == this.historyLastIndex) && 
		      ((this.historyIndex == (this.historyList.size() - 1)) || (this.historyList.size() == 0) || this.historyIndex == -1)) 
		  {
			// Add to the end of the list
			this.historyList.add(state);
			this.historyIndex = this.historyList.size() - 1;
			this.historyLastIndex = this.historyIndex;
			return;
	    } 
		  else
	    {
	     this.historyIndex++;
	     this.historyLastIndex = this.historyIndex;
	    }
	   } else
	    {
		  //Cuando el índice es igual al último...
	      if (this.historyIndex == this.historyLastIndex) 
	      {
		    // Once the list holds historySize entries it is used as a ring. The slot after
		    // historyIndex is overwritten, wrapping from historySize - 1 back to 0. With
		    // historySize 100 and historyIndex 99, the next state goes to slot 0.
		    // historyOldestIndex moves along only when the current, newest and oldest indices are
		    // all equal.
		    if (this.historyIndex == this.historyOldestIndex) 
		    {
		    	//Cuando el índice es el más alto...
    			if (this.historyIndex == this.historySize - 1) 
    			{
    				this.historyIndex = 0;
    				this.historyLastIndex = 0;
    				this.historyOldestIndex = 0;
    			} else 
    			{
    				this.historyIndex++;
    				this.historyLastIndex = this.historyIndex;
    				this.historyOldestIndex = this.historyIndex;
    			}
		    	
		    } else
		    {
			  if (this.historyIndex != this.historySize - 1) 
			  {
			    this.historyIndex++;
			    this.historyLastIndex = this.historyIndex;
			  } else 
			  {
			    this.historyIndex = 0;
			    this.historyLastIndex = 0;
			  }
		   }
	      } else
	      {
	       if (!(this.historyIndex != this.historySize - 1)){this.historyIndex = 0;this.historyLastIndex = 0;} 
	       else {this.historyIndex++;this.historyLastIndex = this.historyIndex;}
	      }
	     }
	   // set() needs historyIndex to be below the current list size. An out-of-range index throws,
	   // and the catch below only logs it.
	   this.historyList.set(this.historyIndex, state);
	  }
	  catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->GuardarCambHistorial",Log.getStackTraceString(e));}
	}


	/**
	 * Remueve el estilo Subrayado del rango de texto indicado.
	 * @param start Inicio de la selección del texto.
	 * @param end Fin de la selección del texto.
	 */
	public final void removeUnderline(int start, int end)
	{
	  // Nothing selected
	  if (start >= end) 
	  {
	    return;
	  }
	  try
	  {
		  Editable editableText = getEditableText();
		  UnderlineSpan[] spans = editableText.getSpans(start, end, UnderlineSpan.class);
		  ArrayList<SpanRange> obsoletos = new ArrayList<SpanRange>();
		  
		  for (UnderlineSpan span : spans) 
		  {
			// Every underline overlapping the range is removed, whatever its extent. The parts
			// outside the range are then reapplied as in removeStyleSpans.
			obsoletos.add(new SpanRange(editableText.getSpanStart(span), editableText.getSpanEnd(span)));
			editableText.removeSpan(span);
		  }
	  
	      for(SpanRange range : obsoletos)
	      {
	        if (range.start < range.end) 
	        {
	          //Se conservan las partes subrayadas que quedan fuera del rango.
	          if (range.start < start)
	          	applyUnderline(range.start, start);
	          if (range.end > end)
	          	applyUnderline(end, range.end);
	        }
	      }
	  }
	  catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->SubrayadoInvalido",Log.getStackTraceString(e));}
	}


	/**
	 * Aplica el estilo Subrayado al rango de texto indicado.
	 * @param start Inicio de la selección del texto.
	 * @param end Fin de la selección del texto.
	 */
	public final void applyUnderline(int start, int end)
	{
	  if (start >= end)
	  {
		return;
	  }
	  try
	  {
		UnderlineSpan underlineSpan = new UnderlineSpan();
		getEditableText().setSpan(underlineSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	  }
	  catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->SubrayadoValido",Log.getStackTraceString(e));}
	}


	/**
	 * Remueve el estilo Tachado del rango de texto indicado.
	 * @param start Inicio de la selección del texto.
	 * @param end Fin de la selección del texto.
	 */
	public final void removeStrikethrough(int start, int end)
	{
	  // Nothing selected
	  if (start >= end) 
	  {
	    return;
	  }
	  try
	  {
		  Editable editableText = getEditableText();
		  StrikethroughSpan[] spans = editableText.getSpans(start, end, StrikethroughSpan.class);
		  ArrayList<SpanRange> obsoletos = new ArrayList<SpanRange>();
		  
		  for (StrikethroughSpan span : spans) 
		  {
			// Every strikethrough overlapping the range is removed, and its parts outside the
			// range are reapplied.
			obsoletos.add(new SpanRange(editableText.getSpanStart(span), editableText.getSpanEnd(span)));
			editableText.removeSpan(span);
		  }
	  
	      for(SpanRange range : obsoletos)
	      {
	        if (range.start < range.end) 
	        {
	          //Se conservan las partes tachadas que quedan fuera del rango.
	          if (range.start < start)
	          	applyStrikethrough(range.start, start);
	          if (range.end > end)
	          	applyStrikethrough(end, range.end);
	        }
	      }
	  }
	  catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->TachadoInvalido",Log.getStackTraceString(e));}
	}


	/**
	 * Aplica el estilo Tachado al rango de texto indicado.
	 * @param start Inicio de la selección del texto.
	 * @param end Fin de la selección del texto.
	 */
	public final void applyStrikethrough(int start, int end)
	{
	  if (start >= end)
	  {
		return;
	  }
	  try
	  {
		StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
		getEditableText().setSpan(strikethroughSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	  }
	  catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->TachadoValido",Log.getStackTraceString(e));}
	}


	/**
	 * Comprueba si el cursor está sobre una imagen y, de ser así, avisa al evento de click de imagen.
	 */
	public final void checkImageSelection()
	{
	  int imageIndex = -1; //Variable auxiliar
	  try
	  {
		// Revisar el conteo de imágenes
		if (this.imageCount > 0 && getSelectionStart() > 0)
		{
		  // Determinar cuál imagen se seleccionó
		  for (int i = 0; i < this.imageCount; i++) 
		  {
			// An image matches when the cursor sits on its offset or just after it. A cursor at 0
			// never matches, and the first match wins. The source is taken at the same index as
			// the matching position.
			if (this.imagePositions[i] == getSelectionStart() || this.imagePositions[i] == getSelectionStart() - 1)
			{
				imageIndex = i;
				break;
			}
		  }
		}
	  }
	  catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->ObtObjGraficSelecUsu",Log.getStackTraceString(e));}
	  try
	  {
	    // Si se encontró una imagen seleccionada
	    if (imageIndex != -1) 
	    {
	      // With no listener set, this call throws and is only logged.
	      imageClickListener.openFile(this.imageSources[imageIndex]);
	    }
	  }
	  catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->VerifObjGraficSelecUsu_ListenerClickEditText",Log.getStackTraceString(e));}
	}


	/**
	 * Comprueba si la línea indicada contiene viñetas.
	 * @param lineNumber Número de la línea evaluada.
	 * @return true si se cumplió la condición.
	 */
	public final boolean isListLine(int lineNumber)
	{
		boolean valido = false;
        try
        {
        	String[] linesArray = TextUtils.split(getEditableText().toString(), "\n");
        	String line;
        	int charCount = 0;
        	int lineStart, lineEnd;
        	
        	if(lineNumber >= 0 && lineNumber < linesArray.length)
        	{
        		for(int i=0;i<lineNumber;i++)
            	{
	            	line = linesArray[i];
	            	charCount+=line.length()+1;
        		}
            		
            	lineStart = charCount;
            	lineEnd = lineStart + linesArray[lineNumber].length();
            	
            	if(lineStart<lineEnd)
	            {
	            	BulletSpan[] lineBulletSpans = getEditableText().getSpans(lineStart, lineEnd, BulletSpan.class);
	            	if(lineBulletSpans.length>0){valido = true;}else{valido = false;}
	            }else{return valido;}
	        }
        }
        catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->containLista 2",Log.getStackTraceString(e));}
		return valido;
	}


	/**
	 * Comprueba si la línea indicada contiene un comentario (comillas).
	 * @param lineNumber Número de la línea evaluada.
	 * @return true si se cumplió una condición.
	 */
	public final boolean isCommentLine(int lineNumber)
	{
		boolean valido = false;
        try
        {
        	String[] linesArray = TextUtils.split(getEditableText().toString(), "\n");
        	String line;
        	int charCount = 0;
        	int lineStart, lineEnd;
        	
        	if(lineNumber >= 0 && lineNumber < linesArray.length)
        	{
        		for(int i=0;i<lineNumber;i++)
            	{
	            	line = linesArray[i];
	            	charCount+=line.length()+1;
        		}
            		
            	lineStart = charCount;
            	lineEnd = lineStart + linesArray[lineNumber].length();
            	
            	if(lineStart<lineEnd)
	            {
	            	QuoteSpan[] lineQuoteSpans = getEditableText().getSpans(lineStart, lineEnd, QuoteSpan.class);
	            	if(lineQuoteSpans.length>0){valido = true;}else{valido = false;}
	            }else{return valido;}
	        }
        }
        catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->containComentario 2",Log.getStackTraceString(e));}
		return valido;
	}


	/**
	 * Inicializa una lista de las posiciones de las imágenes ImageSpan en el texto.
	 */
	public final void findImagePositions()
	{
	  try
	  {
		// Each occurrence of character 65532 in the text counts as one image. imageCount is reset
		// and rebuilt on every call.
		int currentPosition = getEditableText().toString().indexOf(65532);
		this.imageCount = 0;
		while (currentPosition != -1) 
		{
		  // Store image start position
		  if (this.imageCount >= this.imagePositions.length) 
		  {
			// When the array is full, the call below is asked for length + 10.
			this.imagePositions = base.Helpers.resizeInts(this.imagePositions, this.imagePositions.length + 10);
		  }
		  this.imagePositions[this.imageCount] = currentPosition;
		  // Update counter
		  this.imageCount += 1;
		  // Update next position
		  currentPosition = currentPosition + 1;
		  currentPosition = getEditableText().toString().indexOf(65532, currentPosition);
		}
	  }
	  catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->ObtListObjGraficEtTR",Log.getStackTraceString(e));}
	}


	/**
	 * Remueve las viñetas de las líneas seleccionadas.
	 */
	public final void removeListBullets()
	{
	  try 
	  {
		  String[] linesArray = TextUtils.split(getEditableText().toString(), "\n");
		  String line;
		  int charCount = 0;
		  int lineStart, lineEnd;
		  
		  for(int i=0;i<linesArray.length;i++)
	      {
	         if(isListLine(i))
	         {
		         charCount = 0;
		         for(int k=0;k<i;k++)
		         {
	            	line = linesArray[k];
		            	charCount+=line.length()+1;
		         }
	            		
		         lineStart = charCount;
		         lineEnd = lineStart + linesArray[i].length();
		            	
		         if(lineStart<lineEnd)
		         {
		            	if(lineStart <= getSelectionStart() && getSelectionEnd() <= lineEnd ||
	            	   (getSelectionStart() <= lineStart && lineEnd <= getSelectionEnd())){}else{lineStart=0;lineEnd=0;}
		            	
		            	// Remove the Bullet spans of the line
		            	if((lineStart < lineEnd)) 
		            	{
		            		BulletSpan[] lineBulletSpans = getEditableText().getSpans(lineStart, lineEnd, BulletSpan.class);
		            		for (BulletSpan span : lineBulletSpans) 
		            			getEditableText().removeSpan(span);
		            	}
		         }
	         }
	       }
	  }
	  catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->ListaInvalida",Log.getStackTraceString(e));}
	}
	
	
	/**
	 * Comprueba si el rango de texto seleccionado contiene alguno de estos estilos:<br>1: Negrita | 2: Cursiva | 3: Subrayado | 4: Tachado | 5: Lista | 6: Comentario | 7: Enlace.
	 * @param format Estilo a comprobar: 1: Negrita | 2: Cursiva | 3: Subrayado | 4: Tachado | 5: Lista | 6: Comentario | 7: Enlace.
	 * @return Devuelve un valor verdadero si se encontró el elemento en la selección (inicio a fin). Falso, por el contrario.
	 */
	public final boolean hasFormat(int format)
	{
		switch (format)
		{
		// The codes here are 1 to 7 as listed above, not Typeface constants.
		case 1:
			return isStyleApplied(Typeface.BOLD, getSelectionStart(), getSelectionEnd());
		case 2:
			return isStyleApplied(Typeface.ITALIC, getSelectionStart(), getSelectionEnd());
		case 3:
		{
			int start = getSelectionStart();
			int end = getSelectionEnd();
			if (start <= end)
			{
				try
				{
					if (start == end)
					{
						//Se comprueban el caracter anterior y el posterior al cursor.
						if (start - 1 < 0 || start + 1 > getEditableText().length())
							return false;
						UnderlineSpan[] spanLeft = getEditableText().getSpans(start - 1, start, UnderlineSpan.class);
						UnderlineSpan[] spanRight = getEditableText().getSpans(start, start + 1, UnderlineSpan.class);
						return spanLeft.length > 0 && spanRight.length > 0;
					}
					StringBuilder word = new StringBuilder();
					for (int pos = start; pos < end; pos++)
					{
						// Any underline span counts, since there is no style to compare as in
						// isStyleApplied.
						if (getEditableText().getSpans(pos, pos + 1, UnderlineSpan.class).length > 0)
							word.append(getEditableText().subSequence(pos, pos + 1).toString());
					}
					return getEditableText().subSequence(start, end).toString().equals(word.toString());
				}
				catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->containSubrayado",Log.getStackTraceString(e));}
			}
			return false;
		}
		case 4:
		{
			int start = getSelectionStart();
			int end = getSelectionEnd();
			if (start <= end)
			{
				try
				{
					if (start == end)
					{
						//Se comprueban el caracter anterior y el posterior al cursor.
						if (start - 1 < 0 || start + 1 > getEditableText().length())
							return false;
						StrikethroughSpan[] spanLeft = getEditableText().getSpans(start - 1, start, StrikethroughSpan.class);
						StrikethroughSpan[] spanRight = getEditableText().getSpans(start, start + 1, StrikethroughSpan.class);
						return spanLeft.length > 0 && spanRight.length > 0;
					}
					StringBuilder word = new StringBuilder();
					for (int pos = start; pos < end; pos++)
					{
						if (getEditableText().getSpans(pos, pos + 1, StrikethroughSpan.class).length > 0)
							word.append(getEditableText().subSequence(pos, pos + 1).toString());
					}
					return getEditableText().subSequence(start, end).toString().equals(word.toString());
				}
				catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->containTachado",Log.getStackTraceString(e));}
			}
			return false;
		}
		case 5:
			try
			{
				String[] linesArray = TextUtils.split(getEditableText().toString(), "\n");
				ArrayList<Integer> selectedLines = new ArrayList<Integer>();
				for (int line = 0; line < linesArray.length; line++)
				{
					int lineStart = 0;
					for (int k = 0; k < line; k++)
						lineStart += linesArray[k].length() + 1;
					int lineEnd = linesArray[line].length() + lineStart;
					//Líneas que contienen la selección o que están dentro de ella.
					if (lineStart < lineEnd && (lineStart <= getSelectionStart() && getSelectionEnd() <= lineEnd
							|| getSelectionStart() <= lineStart && lineEnd <= getSelectionEnd()))
						selectedLines.add(line);
				}
				for (Integer line : selectedLines)
				{
					if (!isListLine(line))
						return false;
				}
				// If no line qualifies, for example a cursor on an empty line, the result is true.
				return true;
			}
			catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->containLista",Log.getStackTraceString(e));}
			return false;
		case 6:
			try
			{
				String[] linesArray = TextUtils.split(getEditableText().toString(), "\n");
				ArrayList<Integer> selectedLines = new ArrayList<Integer>();
				for (int line = 0; line < linesArray.length; line++)
				{
					int lineStart = 0;
					for (int k = 0; k < line; k++)
						lineStart += linesArray[k].length() + 1;
					int lineEnd = linesArray[line].length() + lineStart;
					//Líneas que contienen la selección o que están dentro de ella.
					if (lineStart < lineEnd && (lineStart <= getSelectionStart() && getSelectionEnd() <= lineEnd
							|| getSelectionStart() <= lineStart && lineEnd <= getSelectionEnd()))
						selectedLines.add(line);
				}
				for (Integer line : selectedLines)
				{
					if (!isCommentLine(line))
						return false;
				}
				return true;
			}
			catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->containComentario",Log.getStackTraceString(e));}
			return false;
		case 7:
		{
			int start = getSelectionStart();
			int end = getSelectionEnd();
			if (start <= end)
			{
				try
				{
					if (start == end)
					{
						//Se comprueban el caracter anterior y el posterior al cursor.
						if (start - 1 < 0 || start + 1 > getEditableText().length())
							return false;
						URLSpan[] spanLeft = getEditableText().getSpans(start - 1, start, URLSpan.class);
						URLSpan[] spanRight = getEditableText().getSpans(start, start + 1, URLSpan.class);
						return spanLeft.length > 0 && spanRight.length > 0;
					}
					StringBuilder word = new StringBuilder();
					for (int pos = start; pos < end; pos++)
					{
						if (getEditableText().getSpans(pos, pos + 1, URLSpan.class).length > 0)
							word.append(getEditableText().subSequence(pos, pos + 1).toString());
					}
					return getEditableText().subSequence(start, end).toString().equals(word.toString());
				}
				catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->containLink",Log.getStackTraceString(e));}
			}
			return false;
		}
		default:
			return false;
		}
	}

	
	/**
	 * Inserta una viñeta en las líneas seleccionadas.
	 */
	public final void addListBullets()
	{
	  try 
	  {
		  String[] linesArray = TextUtils.split(getEditableText().toString(), "\n");
		  String line;
		  int charCount = 0;
		  int lineStart, lineEnd;
		  
		  for(int i=0;i<linesArray.length;i++)
	      {
	         // Lines that already have a bullet are skipped, and the rest use the same selection
	         // rule as removeListBullets. The bullet takes bulletColor, bulletRadius and bulletGap from
	         // the attributes.
	         if(!isListLine(i))
	         {
		         charCount = 0;
		         for(int k=0;k<i;k++)
		         {
	            	line = linesArray[k];
		            	charCount+=line.length()+1;
		         }
	            		
		         lineStart = charCount;
		         lineEnd = lineStart + linesArray[i].length();
		            	
		         if(lineStart<lineEnd)
		         {
		            	if(lineStart <= getSelectionStart() && getSelectionEnd() <= lineEnd ||
	            	   (getSelectionStart() <= lineStart && lineEnd <= getSelectionEnd())){}else{lineStart=0;lineEnd=0;}
		            	
		            	if((lineStart < lineEnd)) 
		            	{
		            		CustomBulletSpan ListaConViñetas; //Lista Con viñetas
		            		ListaConViñetas = new CustomBulletSpan(this.bulletColor, this.bulletRadius, this.bulletGap);
		            		// A paragraph span (the line with its '\n') is what Html.toHtml keeps as a list item.
		            		getEditableText().setSpan(ListaConViñetas, lineStart, lineEnd < length() ? lineEnd + 1 : lineEnd, Spanned.SPAN_PARAGRAPH);
		            	}
		         }
	         }
	       }
	  }
	  catch (Exception e){ErrorLogger.log("Error_MyLibRichEdittext:RichEditText->ListaValida",Log.getStackTraceString(e));}
	}

}//Fin de la Clase
