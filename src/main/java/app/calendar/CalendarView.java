package app.calendar;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import filelist.StringList;

import talnelio.CalendarNotes.R;

import java.util.Calendar;

import app.logging.ErrorLogger;
import notes.NoteStore;

/**
 * Month grid of 6 rows of 7 cells, starting on Sunday or Monday according to firstDayMode. Months
 * are zero-based as in java.util.Calendar. The callback and its data store take one-based months,
 * so values are shifted by one where they cross.
 */
public class CalendarView {
    /**
     * Obtiene de los elementos del calendario
     */
    public CalendarView(Activity context, NoteStore callback) {
        // The order is required: initViews creates the containers and calendar that
        // drawWeekdayHeader uses. adjustTextSize must set textOffset before any cell or title is
        // built. The fixed portrait size 720 x 1184 gives textOffset 0.
        this.context = context;
        this.callback = callback;
        // Inicalizacion de elementos
        initViews();
        // Ajuste automatico del tamaño
        adjustTextSize(720, 1184);
        // Pongo el nombre de los dias de la semana
        drawWeekdayHeader();
    }

    /**
     * Ajusta el tamaño del texto automaticamente
     *
     * @param width  Ancho de la pantalla
     * @param height Alto de la patalla
     */
    public final void adjustTextSize(int width, int height) {
        try {
            // Uses the shorter side: height in landscape, width otherwise. The offset grows
            // linearly from 0 at 720 to 20 at 1600, with integer truncation. For example, 1160
            // gives (1160-720)*20/880 = 10.
            int intTamTex = 0;
            // Verificamos la orientacion del dispositivo
            boolean blnHorizontal;
            // Orientacion
            blnHorizontal = width > height;
            if (blnHorizontal) { // Horizontal
                if (height > 720) {
                    intTamTex = (height - 720) * 20 / (1600 - 720);
                    if (intTamTex > 20) {
                        intTamTex = 20;
                    } else if (intTamTex < 0) {
                        intTamTex = 0;
                    }
                } else {
                    intTamTex = 0;
                }
            } else { // Vertical
                if (width > 720) {
                    intTamTex = (width - 720) * 20 / (1600 - 720);
                    if (intTamTex > 20) {
                        intTamTex = 20;
                    } else if (intTamTex < 0) {
                        intTamTex = 0;
                    }
                } else {
                    intTamTex = 0;
                }
            }
            // Cambiamos la sumatoria del tamaño del texto por el resultante
            if (intTamTex >= 0 && intTamTex <= 20) {
                // After the clamps above this check always passes, so textOffset stays within 0 to
                // 20.
                textOffset = intTamTex;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MyLib_Calendar.MyCalendarView:AutoTamPant", Log.getStackTraceString(e));
        }
    }

    /**
     * Inicaliza todo los estados iniciales
     */
    public final void initViews() {
        Calendar c;
        // If inflating or any lookup fails, the method returns early and calendar stays null.
        // Later draws then throw and only log.
        try {
            // Obtengo el layout para luego inflarlo
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            root = inflater.inflate(R.layout.mycalendar, null);
            // Obtencion de elementos
            llOpcCal = root.findViewById(R.id.LLOpcCalendar);
            ImageView btDesMesPrev = root.findViewById(R.id.BtMesPrev);
            ImageView btDesMesProx = root.findViewById(R.id.BtMesProx);
            dateLabel = root.findViewById(R.id.LbFechaAct);
            llDesCal = root.findViewById(R.id.LLDesplegarCalendario);
            ImageView btDesRePlagable = root.findViewById(R.id.BtDesRePlagable);
            weekdayContainer = root.findViewById(R.id.Cal_ContenedorNombDiaSem);
            weeksContainer = root.findViewById(R.id.Cal_ContenedorSemanas);

            // Eventos de botones arriba
            btDesMesPrev.setOnClickListener(new CalendarNavListener(this,0));
            btDesMesProx.setOnClickListener(new CalendarNavListener(this,1));
            btDesRePlagable.setOnClickListener(new CalendarNavListener(this,2));

            // Obtiene la fecha actual
            c = Calendar.getInstance();
            calendar = c;
        } catch (Exception e) {
            ErrorLogger.log("Error_MyLib_Calendar.MyCalendarView:CargarMyCalendar", Log.getStackTraceString(e));
            return;
        }
        // With a callback, the start date is callback.day, month and year, with the month made
        // zero-based. Without a callback, today is used.
        if (callback != null) {
            // De la fecha obtenida sacar el dia del año, mes y año
            try {
                // todayOfYear always comes from the real current date and is used later to mark
                // today.
                todayOfYear = c.get(Calendar.DAY_OF_YEAR);
                selectedDay = callback.day;
                selectedMonth =  callback.month - 1;
                currentYear = c.get(Calendar.YEAR);
                displayMonth = selectedMonth;
                displayYear = callback.year;
                selectedYear = callback.year;
                // This is today's weekday, not the callback date's. drawCalendar replaces it when
                // it draws the selected cell.
                selectedWeekday = c.get(Calendar.DAY_OF_WEEK);
            } catch (Exception e) {
                ErrorLogger.log("Error_MyLib_Calendar.MyCalendarView:CargarMyCalendar", Log.getStackTraceString(e));
                return;
            }
        } else {
            // De la fecha obtenida sacar el dia del año, mes y año
            try {
                todayOfYear = c.get(Calendar.DAY_OF_YEAR);
                selectedDay = c.get(Calendar.DAY_OF_MONTH);
                displayMonth = selectedMonth = calendar.get(Calendar.MONTH);
                currentYear = calendar.get(Calendar.YEAR);
                displayYear = currentYear;
                selectedYear = currentYear;
                selectedWeekday = calendar.get(Calendar.DAY_OF_WEEK);
            } catch (Exception e) {
                ErrorLogger.log("Error_MyLib_Calendar.MyCalendarView:CargarMyCalendar", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Pinta los dias de la semana en la parte de arriba del calendario
     */
    public final void drawWeekdayHeader() {
        try {
            weekdayContainer.removeAllViews();
            View vSemanas;
            // Se obtiene los nombres de los dias de la semana de los recursos
            if (shortWeekdays == null) {
                // Names are loaded once and cached. Index 0 is Monday and index 6 is Sunday.
                shortWeekdays = new String[7];
                shortWeekdays[0] = context.getString(R.string.Lu);
                shortWeekdays[1] = context.getString(R.string.Ma);
                shortWeekdays[2] = context.getString(R.string.Mi);
                shortWeekdays[3] = context.getString(R.string.Ju);
                shortWeekdays[4] = context.getString(R.string.Vi);
                shortWeekdays[5] = context.getString(R.string.Sa);
                shortWeekdays[6] = context.getString(R.string.Do);
            }
            if (longWeekdays == null) {
                longWeekdays = new String[7];
                longWeekdays[0] = context.getString(R.string.Lunes);
                longWeekdays[1] = context.getString(R.string.Martes);
                longWeekdays[2] = context.getString(R.string.Miercoles);
                longWeekdays[3] = context.getString(R.string.Jueves);
                longWeekdays[4] = context.getString(R.string.Viernes);
                longWeekdays[5] = context.getString(R.string.Sabado);
                longWeekdays[6] = context.getString(R.string.Domingo);
            }
            // Obtengo el layout para luego inflarlo
            LayoutInflater inflater = LayoutInflater.from(context);
            vSemanas = inflater.inflate(R.layout.mycalendar_nombdiasem, null);
            LinearLayout llNombDiaSem = vSemanas.findViewById(R.id.Cal_NombDiaSemana);
            // Se coloca en dias en letra
            for (int intCx = 0; intCx < 7; intCx++) {
                MyTvCalendar myTv_diaSemana = new MyTvCalendar(context, 7, textScale, textOffset);
                // Any firstDayMode other than 0 or 1 adds no header cells at all.
                switch (firstDayMode) {
                    case 1: // Empezamos con los lunes
                        myTv_diaSemana.setText(shortWeekdays[intCx]);
                        break;
                    case 0: // Empezando el domingo
                        // Sunday-first rotates the Monday-based array: cell 0 takes index 6 and
                        // cell n takes n - 1.
                        myTv_diaSemana.setText(intCx < 1 ? shortWeekdays[intCx + 6] : shortWeekdays[intCx - 1]);
                        break;
                    default:
                        // Formato desconocido: no se añade el dia
                        continue;
                }
                llNombDiaSem.addView(myTv_diaSemana);
            }
            weekdayContainer.addView(llNombDiaSem);
        } catch (Exception e) {
            ErrorLogger.log("Error_MyLib_Calendar.MyCalendarView:RefresNomDiaSem", Log.getStackTraceString(e));
        }
        // This call sits outside the try, so the grid is redrawn even when building the header
        // fails. selectPreviousDay, selectNextDay and selectDate refresh the grid only through
        // this call.
        drawCalendar();
    }

    /**
     * Pinta todo el calendario
     */
    public final void drawCalendar() {
        // The anchor set below is lenient: day -1 resolves to two days before the 1st of
        // displayMonth, and the switch then backs up to the week start. For example, in
        // Monday-first mode with the 1st on a Monday, day -1 is a Saturday. The grid then starts
        // seven days before the 1st, and the 1st falls in the second row.
        try {
            // Borro todo los elementos que tenga en la parte de los dias
            weeksContainer.removeAllViews();
            // Se crea el calendario
            calendar.set(displayYear, displayMonth, -1);
            // Se pone fecha mes, año
            drawDateTitle();
            // Obtiene la fecha
            // Comprueba que formato de primer dia use
            int tempDayOfWeek;
            tempDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // There is no default case, so other modes start the grid on the anchor day itself.
            switch (firstDayMode) { // Comprueba que formato de primer dia de la semana use
                // DAY_OF_WEEK is 1 for Sunday, so adding 1 - dow lands on Sunday. For example,
                // Wednesday (4) moves back 3 days.
                case 0: // Empezando el domingo
                    // Retrocedo una hasta llegar a la primera casilla del calendario
                    calendar.add(Calendar.DATE, 1 - tempDayOfWeek);
                    break;
                case 1: // Empezamos con los lunes
                    // Como empezamos con lunes el domingo va al final (8), pero Calendar lo determina como 1
                    if (tempDayOfWeek == 1) {
                        // Remapping Sunday from 1 to 8 makes it back up 6 days to Monday instead
                        // of moving forward 1.
                        tempDayOfWeek = 8;
                    }
                    // Retrocedo una hasta llegar a la primera casilla del calendario
                    calendar.add(Calendar.DATE, 2 - tempDayOfWeek);
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MyLib_Calendar.MyCalendarView:RefresCalendario", Log.getStackTraceString(e));
            return;
        }
        // 42 cells always cover a whole month plus neighbouring days. Each cell advances calendar
        // by one day.
        try {
            // Creo la tabla que va contener el calendario
            // Creo las 6 semanas que van a contener todos los dias
            for (int intContadorSem = 0; intContadorSem < 6; intContadorSem++) {// 6 Semanas
                // Obtengo el layout para luego inflarlo
                LayoutInflater inflater = LayoutInflater.from(context);
                // Creo el layout que contienen los dias de la semana
                View vSemanas = inflater.inflate(R.layout.mycalendar_semana, null);
                // Declaro uno de los 7 dias que son de la semana escogida
                LinearLayout llSemanas = vSemanas.findViewById(R.id.Cal_Semanas);
                // 7 dias en una semana
                for (int j = 0; j < 7; j++) { // 7 dias
                    int intTipDiaActual;
                    // Comparo el mes y año con el mes y año seleccionado para ver si esta dentro de ese mes
                    boolean blnUnDiaDelMesSeleccionado = calendar.get(Calendar.MONTH) == displayMonth;
                    boolean blnUnDiaDelAñoSeleccionado = calendar.get(Calendar.YEAR) == displayYear;
                    // Today is matched by day of year within the shown month and year. It also
                    // requires displayYear == currentYear, the real current year.
                    boolean blnEsHoy = (blnUnDiaDelAñoSeleccionado && blnUnDiaDelMesSeleccionado) && (calendar.get(Calendar.DAY_OF_YEAR) == todayOfYear);
                    // Comprueba si el año de hoy es igual al año que se esta viendo
                    boolean blnEsElAñoActual = displayYear == currentYear;
                    // Days 1 to 9 get the single-digit types and the rest get the wider ones:
                    // today 2/5, shown month 3/6, neighbouring month 1/4.
                    if (!(calendar.get(Calendar.DAY_OF_MONTH) > 0 && calendar.get(Calendar.DAY_OF_MONTH) < 10)) {
                        // Comprobaciones de dato
                        if (blnEsHoy && blnEsElAñoActual) {
                            intTipDiaActual = 5;// Dia de hoy
                        } else {
                            if (blnUnDiaDelMesSeleccionado) {
                                intTipDiaActual = 6; // Dia de este mes
                            } else {
                                intTipDiaActual = 4; // Dia de otro mes
                            }
                        }
                    } else {
                        // Comprobaciones de dato
                        if (blnEsHoy && blnEsElAñoActual) {
                            intTipDiaActual = 2; // Dia de hoy de una cifra
                        } else {
                            if (blnUnDiaDelMesSeleccionado) {
                                intTipDiaActual = 3; // Dia de este mes de una cifra
                            } else {
                                intTipDiaActual = 1; // Dia de otro mes de una cifra
                            }
                        }
                    }
                    // Se crea cada uno de los días
                    MyTvCalendar tvDia = new MyTvCalendar(context, intTipDiaActual, textScale, this.textOffset);
                    // These fields must be set before the DayClickListener below is built, because
                    // its constructor copies them.
                    cellDay = calendar.get(Calendar.DAY_OF_MONTH);
                    cellMonth = calendar.get(Calendar.MONTH);
                    cellYear = calendar.get(Calendar.YEAR);
                    cellWeekday = calendar.get(Calendar.DAY_OF_WEEK);
                    // Corrects the weekday for a selection that came from the callback date. The
                    // border below uses the same zero-based match.
                    if (selectedDay == cellDay && selectedMonth == cellMonth && selectedYear == cellYear) {
                        selectedWeekday = cellWeekday;
                    }
                    // Dando bordes al dia seleccionado
                    if (selectedDay == cellDay && selectedMonth == cellMonth && selectedYear == cellYear) {
                        tvDia.bordeCal = true;
                    }
                    // Callback methods take one-based months, hence cellMonth + 1. Note that
                    // getMark takes the year first.
                    if (callback != null && callback.hasData(this.cellDay, cellMonth + 1, this.cellYear)) {
                        String strExtDatGuar;
                        try {
                            strExtDatGuar = callback.dataStore.getMark(this.cellYear, cellMonth + 1, this.cellDay);
                        } catch (Exception ex) {
                            ErrorLogger.log("Error_MyLib_Calendar.CN:ExtDatCN_Extras", Log.getStackTraceString(ex));
                            strExtDatGuar = null;
                        }
                        // Si la fecha editada no tiene grabado de datos para a CN
                        if (strExtDatGuar != null) {
                            // Extraer los datos reson exigidos en cada caso
                            String strSimCN;
                            String strSimCAV;
                            // An empty symbol string throws at charAt(0). The outer catch then
                            // logs it and no further cells are added. Accepted CN symbols are A to
                            // L, and anything else becomes I.
                            strSimCN = callback.getColorLetter(this.cellDay, cellMonth + 1, this.cellYear);
                            // Accepted CAV symbols are A to J and X to Z, and anything else
                            // becomes A.
                            strSimCAV = callback.getShapeLetter(this.cellDay, cellMonth + 1, this.cellYear);
                            // Verificacion del simbolo de la CN
                            switch (strSimCN.charAt(0)) {
                                case 'A':
                                    break;
                                case 'B':
                                    break;
                                case 'C':
                                    break;
                                case 'D':
                                    break;
                                case 'E':
                                    break;
                                case 'F':
                                    break;
                                case 'G':
                                    break;
                                case 'H':
                                    break;
                                case 'I':
                                    break;
                                case 'J':
                                    break;
                                case 'K':
                                    break;
                                case 'L':
                                    break;
                                default:
                                    strSimCN = "I";
                                    break;
                            }
                            // Verificacion del simbolo de la CAV
                            switch (strSimCAV.charAt(0)) {
                                case 'A':
                                    break;
                                case 'B':
                                    break;
                                case 'C':
                                    break;
                                case 'D':
                                    break;
                                case 'E':
                                    break;
                                case 'F':
                                    break;
                                case 'G':
                                    break;
                                case 'H':
                                    break;
                                case 'I':
                                    break;
                                case 'J':
                                    break;
                                case 'X':
                                    break;
                                case 'Y':
                                    break;
                                case 'Z':
                                    break;
                                default:
                                    strSimCAV = "A";
                                    break;
                            }
                            tvDia.applyConfig(strSimCN.charAt(0), strSimCAV.charAt(0), true);
                        } else {
                            // Days that have data but no extras get the same fallback symbols.
                            tvDia.applyConfig('I', 'A', true);
                        }
                    }
                    try {
                        if (alarms != null && alarmDates != null) {
                            for (int i = 0; i < alarmDates.length; i++) {
                                // Alarm parts are compared as text, unpadded, against the
                                // zero-based month. So a stored "05" never matches day 5. A
                                // malformed or null row throws into the silent catch, which leaves
                                // the icon off.
                                if (alarmDates[i][0].equals(String.valueOf(this.cellDay)) && alarmDates[i][1].equals(String.valueOf(this.cellMonth)) && alarmDates[i][2].equals(String.valueOf(this.cellYear))) {
                                    tvDia.icoAlarm = true;
                                    break;
                                }
                            }
                        }
                    } catch (Exception ignored){}
                    tvDia.setText(Integer.toString(this.cellDay));
                    // Llamando evento clisk a los botones de los dias
                    tvDia.setOnClickListener(new DayClickListener(this));
                    // Dibujo el numero del dia en el button
                    llSemanas.addView(tvDia);
                    // After the loops, calendar sits 42 days past the grid start. The other
                    // methods reset it with set before reading it.
                    calendar.add(Calendar.DATE, 1);
                }
                // Dibujo la fila de la semana
                weeksContainer.addView(llSemanas);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MyLib_Calendar.MyCalendarView:RefresCalendario", Log.getStackTraceString(e));
        }
    }

    /**
     * Obtiene de los elementos del calendario
     *
     * @param widthMyCal  Ancho del mycalendar
     * @param heightMyCal Alto del mycalendar
     * @param callback    Callback de CN
     * @param textscale   Escala del texto
     */
    public CalendarView(Activity context, NoteStore callback, float textscale, int widthMyCal, int heightMyCal) {
        // textScale is set before drawWeekdayHeader, so the first draw already uses it.
        // adjustTextSize receives this view's size here, not a fixed one.
        this.context = context;
        this.callback = callback;
        // Inicalizacion de elementos
        initViews();
        // Escala de texto
        textScale = textscale;
        // Ajuste automatico del tamaño
        adjustTextSize(widthMyCal, heightMyCal);
        // Pongo el nombre de los dias de la semana
        drawWeekdayHeader();
    }

    /**
     * Se actualiza la lista de los alarmas del calendario
     *
     * @param alarms Lista de todos los alarmas
     */
    public final void setAlarms(StringList alarms) {
        try {
            this.alarms = alarms;
            // alarmDates is sized by alarms.size(), and row i comes from alarms.get(i): the text before
            // the first ';', split on "/" into day, month and year. A missing separator
            // throws, leaving later rows null. Nothing is redrawn here; icons appear on the next
            // drawCalendar.
            alarmDates = new String[alarms.size()][];
            for (int i = 0; i < alarmDates.length; i++) {
                alarmDates[i] = this.alarms.get(i).substring(0, this.alarms.get(i).indexOf(';')).split("/");
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MyLib_Calendar.MyCalendarView:InsertListAlarm", Log.getStackTraceString(e));
        }
    }

    /**
     * Sin efecto aquí; las subclases pueden redefinirlo.
     */
    public void setMode(int intSeleWindow) {
    }

    /**
     * Obtiene la fecha seleccionada por el usuario
     *
     * @return Fecha PD(Picker,Display)
     */
    public final String formatSelectedDate() {
        int intDia = selectedDay;
        int intMes = selectedMonth;
        int intAño = selectedYear;
        String strFecha;
        try {
            // The month stays zero-based, so the first month prints as 0. Parts are unpadded, in
            // day/month/year order.
            strFecha = String.valueOf(intDia) + "/" + String.valueOf(intMes) + "/" + String.valueOf(intAño);
        } catch (Exception e) {
            try {
                strFecha = intDia + "/" + intMes + "/" + intAño;
            } catch (Exception ex) {
                try {
                    strFecha = intDia + "/" + intMes + "/" + intAño;
                } catch (Exception exc) {
                    strFecha = "DD/MM/AAAA";
                    ErrorLogger.log("Error_MyLib_Calendar.MyCalendarView:ObtFechaSelecUsu_FormatoEstandar", Log.getStackTraceString(e));
                }
            }
        }
        return strFecha;
    }

    /**
     * Refresca la fecha (mes y año) que se esta mostrando
     */
    public final void drawDateTitle() {
        try {
            String strMes = "";
            // A month outside 0 to 11 leaves the name empty, so only the year is shown.
            switch (displayMonth) {
                case 0:
                    strMes = context.getString(R.string.Enero);
                    break;
                case 1:
                    strMes = context.getString(R.string.Febrero);
                    break;
                case 2:
                    strMes = context.getString(R.string.Marzo);
                    break;
                case 3:
                    strMes = context.getString(R.string.Abril);
                    break;
                case 4:
                    strMes = context.getString(R.string.Mayo);
                    break;
                case 5:
                    strMes = context.getString(R.string.Junio);
                    break;
                case 6:
                    strMes = context.getString(R.string.Julio);
                    break;
                case 7:
                    strMes = context.getString(R.string.Agosto);
                    break;
                case 8:
                    strMes = context.getString(R.string.Septiembre);
                    break;
                case 9:
                    strMes = context.getString(R.string.Octubre);
                    break;
                case 10:
                    strMes = context.getString(R.string.Noviembre);
                    break;
                case 11:
                    strMes = context.getString(R.string.Diciembre);
                    break;
            }
            dateLabel.setText(strMes + "\n" + displayYear);
            // The size is textOffset + 20, so it ranges from 20 to 40.
            dateLabel.setTextSize(textOffset - 5 + 25);
        } catch (Exception e) {
            ErrorLogger.log("Error_MyLib_Calendar.MyCalendarView:RefresFecha", Log.getStackTraceString(e));
        }
    }

    /**
     * Selecciona un dia anterior en el calendario
     */
    public final void selectPreviousDay() {
        try {
            // Lenient set and add roll over month and year ends. For example, stepping back from
            // day 1 of month 0 gives day 31 of month 11 of the previous year.
            calendar.set(selectedYear, selectedMonth, selectedDay);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
            selectedMonth = calendar.get(Calendar.MONTH);
            selectedYear = calendar.get(Calendar.YEAR);
            selectedWeekday = calendar.get(Calendar.DAY_OF_WEEK);
            // The shown month follows the selection so the new day is on screen.
            displayYear = selectedYear;
            displayMonth = selectedMonth;
            drawWeekdayHeader();
        } catch (Exception e) {
            ErrorLogger.log("Error_MyLib_Calendar.MyCalendarView:SelecDiaAnterior", Log.getStackTraceString(e));
        }
    }

    /**
     * Selecciona un dia siguiente en el calendario
     */
    public final void selectNextDay() {
        try {
            calendar.set(selectedYear, selectedMonth, selectedDay);
            calendar.add(Calendar.DAY_OF_MONTH, +1);
            selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
            selectedMonth = calendar.get(Calendar.MONTH);
            selectedYear = calendar.get(Calendar.YEAR);
            selectedWeekday = calendar.get(Calendar.DAY_OF_WEEK);
            displayYear = selectedYear;
            displayMonth = selectedMonth;
            drawWeekdayHeader();
        } catch (Exception e) {
            ErrorLogger.log("Error_MyLib_Calendar.MyCalendarView:SelecDiaSiguiente", Log.getStackTraceString(e));
        }
    }

    /**
     * Selecciona una fecha en el calendario
     */
    public final void selectDate(int cellDay, int cellMonth, int cellYear) {
        try {
            // Lenient: out-of-range parts are normalised, so day 32 of month 0 becomes day 1 of
            // month 1. Unlike the step methods, displayMonth and displayYear are left alone, so
            // the grid may still show another month.
            calendar.set(cellYear, cellMonth, cellDay);
            selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
            selectedMonth = calendar.get(Calendar.MONTH);
            selectedYear = calendar.get(Calendar.YEAR);
            selectedWeekday = calendar.get(Calendar.DAY_OF_WEEK);
            drawWeekdayHeader();
        } catch (Exception e) {
            ErrorLogger.log("Error_MyLib_Calendar.MyCalendarView:SelecFecha", Log.getStackTraceString(e));
        }
    }

    // Otros
    public final Context context;
    public NoteStore callback = null; // Callback de CN
    public LinearLayout llOpcCal, llDesCal;
    public StringList alarms;
    public String[][] alarmDates = null; // 0=Dia , 1 = Mes, 2 = Año

    // Datos sobre el calendario
    public Calendar calendar;
    /**
     * Read only when cells are created, so a change takes effect on the next draw.
     */
    public float textScale = 2.0F; // Escala de tamaño del texto
    public int textOffset = 0; // Sumatoria o dismunuir el tamaño del texto
    public int cellDay;
    public int cellMonth;
    public int cellYear;
    public int cellWeekday;

    /**
     * Placeholders that initViews overwrites once its view setup succeeds.
     */
    public int selectedDay = 1;
    public int selectedMonth = 1;
    public int selectedYear = 2016;
    public int selectedWeekday;
    public String[] longWeekdays = null; // Nombre largo de los dias de la semana en letra
    public String[] shortWeekdays = null; // Nombre corto de los dias de la semana en letra

    // Datos de calendario
    public int displayYear; // Actual año que se muestra
    public int displayMonth; // Actual mes que se muestra
    public int todayOfYear; // para los dias para saber si es hoy
    public int currentYear; // Año actual, para saber si es hoy

    // Configuracion
    // Formato de los dias caso anglosajon o europeo (0 = domingo, 1 = lunes)
    public int firstDayMode = 1;
    public int flag = 0;
    /**
     * When true, a day click calls setMode(0) instead of setMode(1).
     */
    public boolean singleMode = false;

    public LinearLayout weeksContainer;
    public LinearLayout weekdayContainer;
    public TextView dateLabel;
    public View root;
}
