package br.net.teltatix.vono_phone.ui

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import br.net.teltatix.vono_phone.R
import br.net.teltatix.vono_phone.common.alarm.AlarmReceiver
import br.net.teltatix.vono_phone.common.managers.FixedRegister
import br.net.teltatix.vono_phone.ui.call.CallActivity
import br.net.teltatix.vono_phone.ui.main.MainFragment
import br.net.teltatix.vono_phone.ui.main.drawer.ThemeFragment
import br.net.teltatix.vono_phone.ui.main.helpers.ViewStatus
import com.google.android.material.navigation.NavigationView
import java.util.Locale
import unnamed.AppLogger
import unnamed.AppPreferences.INSTANCE as AppPreferences
import unnamed.BroadcastHandler
import unnamed.CallManager
import unnamed.ContactsManager
import unnamed.PermissionHelper.INSTANCE as PermissionHelper
import unnamed.SipRegistrationManager
import unnamed.ThemeManager

class MainActivity : AppCompatActivity() {

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var navView: NavigationView

    private var pendingNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must run before setTheme and setContentView so the first inflation already uses the
        // chosen night mode and theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)

        // Se o tema atual não for escuro, deixa os ícones da barra de navegação escuros
        val themeManager = ThemeManager
        if (!themeManager.getInstance().isDarkMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR

        // Setando o tema da aplicação
        setTheme(themeManager.getInstance().getCurrentTheme().getStyleRes())
        applyLocale()

        // Iniciando o FixedRegister
        val serviceIntent = Intent(this, FixedRegister::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            // From Android O, a service started in the background must be started as a foreground
            // service. FixedRegister then has to call startForeground promptly.
            startForegroundService(serviceIntent)
        else startService(serviceIntent)

        setContentView(R.layout.activity_main)

        drawerLayout = findViewById(R.id.drawer_layout)
        navView = findViewById<NavigationView>(R.id.nav_view)

        // Verifica e solicita permissão para alarmes exatos
        checkExactAlarmPermission()

        val logoutButton = navView.findViewById<Button>(R.id.logout_btn)
        logoutButton?.setOnClickListener { logout() }

        // Obtém a referência da view do cabeçalho
        val headerView: View = navView.getHeaderView(0)
        // Obtém o ViewStatus a partir do cabeçalho e passa a observar o status
        val viewStatus: ViewStatus = headerView.findViewById(R.id.sip_status)
        // The header status view is bound to this activity's lifecycle.
        viewStatus.observeStatus(this)
        SipRegistrationManager.getInstance().registrationState.observe(this) { updateDrawerLockMode() }

        navView.setNavigationItemSelectedListener { menuItem ->
            drawerLayout.closeDrawer(GravityCompat.START)
            when (menuItem.itemId) {

                R.id.nav_about -> {
                    // Drawer items navigate through the NavController attached to
                    // nav_host_fragment.
                    Navigation.findNavController(this, R.id.nav_host_fragment).navigate(R.id.about_button_fragment)
                }

                R.id.nav_settings -> {
                    Navigation.findNavController(this, R.id.nav_host_fragment).navigate(R.id.action_mainFragment_to_settings_nav)
                }

                R.id.nav_theme -> {
                    // The theme screen is swapped into the nav host container directly instead of
                    // going through the navigation graph, and it is pushed onto the back stack.
                    supportFragmentManager
                        .beginTransaction()
                        .replace(
                            R.id.nav_host_fragment,
                            ThemeFragment()
                        )
                        .addToBackStack(null)
                        .commit()
                }

                R.id.nav_change_password -> {
                    Navigation.findNavController(this, R.id.nav_host_fragment).navigate(R.id.change_password_fragment)
                }

                R.id.nav_change_name -> {
                    Navigation.findNavController(this, R.id.nav_host_fragment).navigate(R.id.change_name_fragment)
                }

                R.id.logout_btn -> {
                    logout()
                }

                else -> {
                    // Primeiro, encontramos o NavHostFragment dentro do conteúdo principal
                    val navHostFragment =
                        supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment
                    // Agora obtemos o MainFragment dentro do NavHostFragment
                    val mainFragment = navHostFragment?.childFragmentManager?.fragments?.get(0)
                    // Verifica se o fragmento atual é o MainFragment
                    if (mainFragment is MainFragment) {
                        // Seleciona a aba correspondente ao item
                        mainFragment.selectTab(menuItem.itemId)
                    }
                }
            }
            // Fecha a barra lateral após selecionar um item
            drawerLayout.closeDrawer(GravityCompat.START)
            // Destaca o item selecionado
            true
        }

        // Extrai número do intent inicial
        intent?.let { extractNumberFromIntent(it) }

        // Lida com a mudança de destino
        Navigation.findNavController(this, R.id.nav_host_fragment).addOnDestinationChangedListener { _, destination, _ ->
            // A partir do Android O, ajusta a cor da barra de navegação do sistema
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val currentTheme = ThemeManager.getInstance().getCurrentTheme()
                // The splash and main destinations use the splash navigation bar color, and every
                // other destination uses the theme's normal color.
                window.navigationBarColor = when (destination.id) {
                    // Checando se o destino atual é a tela do Splash
                    R.id.splashscreen_nav,
                    // Ou se é a Tela Main
                    R.id.main_nav -> {
                        currentTheme.splashNavigationBarColor()
                    }

                    else -> {
                        currentTheme.navigationBarColor()
                    }
                }
            }
        }

        // Setando o callback para um evento de chamada de entrada
        callHandler.register(this, "on_inc_call")

        // Ajustar a largura do drawer para ocupar toda a tela
        val displayMetrics = DisplayMetrics()
        // The drawer is widened to the full screen width of the display.
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels

        val layoutParams = navView.layoutParams
        layoutParams.width = screenWidth
        navView.layoutParams = layoutParams
    }

    /**
     * Each incoming call broadcast opens CallActivity and forwards the broadcast's extras, if
     * there are any.
     */
    private val callHandler = BroadcastHandler {
        // Criando o Intent para o CallActivity
        val intent = Intent(this, CallActivity::class.java)
        it?.let { bundle -> intent.putExtras(bundle) }
        // NEW_TASK lets the activity start even when the handler runs outside a normal
        // activity-start context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()

        Log.d("MainActivity", "onDestroy called")

        // Removendo o handler
        callHandler.unregister(this)
    }

    /**
     * The pending number can be read only once, because it is cleared on read so the same number
     * is not handled twice.
     */
    fun consumePendingNumber(): String? {
        val number = pendingNumber
        pendingNumber = null
        return number
    }

    fun hasPendingNumber(): Boolean {
        return pendingNumber != null
    }

    fun openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { extractNumberFromIntent(it) }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Repasse o resultado para o PermissionHelper processar
        PermissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        Log.d("MainActivity", "onResume called")

        // Atualiza o estado de travamento baseado no status de registro
        updateDrawerLockMode()

        // On resume, any call that is already active is brought back to the front.
        CallManager.getInstance().openActiveCall(this)

        ContactsManager.instance.updateContacts()
    }

    override fun onPause() {
        super.onPause()
        Log.d("MainActivity", "onPause called")
    }

    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) drawerLayout.closeDrawer(GravityCompat.START)
        else super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            openDrawer()
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Checa nas preferências se o usuário está registrado. Caso esteja, deixa a barra lateral deslizável, caso contrário, deixa a barra fixa
     */
    private fun updateDrawerLockMode() {
        // Without a registered account the drawer stays locked closed, so the user cannot reach
        // the account menu.
        drawerLayout.setDrawerLockMode(
            // Permite arraste quando preferências de usuário contendo informações da conta existe
            if (AppPreferences.isRegistered) DrawerLayout.LOCK_MODE_UNLOCKED
            // Trava a barra fechada
            else DrawerLayout.LOCK_MODE_LOCKED_CLOSED
        )
    }

    /**
     * Função para fazer logout
     */
    private fun logout() {
        // Ação de logout
        SipRegistrationManager.getInstance().setDestroyCallback {
            // This runs only after the SIP stack reports that it has been destroyed, so the screen
            // does not change while unregistering is still in progress.
            redirectToLogin()
            updateDrawerLockMode()
        }
        SipRegistrationManager.getInstance().unregister()
    }

    /**
     * Função para redirecionar para a tela de login
     */
    private fun redirectToLogin() {
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)

        // It skips the navigation when the login screen is already the current destination.
        if (navController.currentDestination?.id != R.id.loginFragment) navController.navigate(R.id.action_global_login)

        // The callback is cleared so that a later destroy does not redirect to login again.
        SipRegistrationManager.getInstance().setDestroyCallback(null)

        AppLogger.log("Navigation: Redirected to LoginFragment")
    }

    // Função para verificar e solicitar permissão
    private fun checkExactAlarmPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)  // Só necessário a partir do Android 12
        {
            // Verifica nas preferências se a permissão já foi concedida anteriormente
            val sharedPreferences = getSharedPreferences("AppPreferences", MODE_PRIVATE)
            val permissionAlreadyGranted = sharedPreferences.getBoolean("ExactAlarmPermissionGranted", false)

            // Se a permissão já foi concedida, não precisa continuar com a verificação
            if (permissionAlreadyGranted && getSystemService(AlarmManager::class.java).canScheduleExactAlarms()) {
                scheduleAlarm() // Cria o alarme diretamente
                return;
            }

            val alarmManager = getSystemService(AlarmManager::class.java)

            // Verifica se a permissão está concedida
            if (!alarmManager.canScheduleExactAlarms()) {
                AlertDialog.Builder(this)
                    .setTitle("Permiss\u00e3o Necess\u00e1ria")
                    .setMessage("Este aplicativo precisa de permiss\u00e3o para configurar alarmes exatos. Por favor, habilite esta permiss\u00e3o nas configura\u00e7\u00f5es do sistema.")
                    .setPositiveButton("Configura\u00e7\u00f5es") { _, _ ->
                        // Abre a configuração específica para alarmes
                        startActivity(Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM"))
                    }
                    .setNegativeButton("Cancelar", null)
                    .show()
            } else {
                // Se a permissão foi concedida, salva a preferência
                sharedPreferences.edit().putBoolean("ExactAlarmPermissionGranted", true).apply()

                // Se tiver a permissão, cria o alarme
                scheduleAlarm()
            }
        } else scheduleAlarm()
    }

    // Agenda o alarme exato para daqui a um ano
    @SuppressLint("ScheduleExactAlarm")
    private fun scheduleAlarm() {
        // Request code 0 with FLAG_UPDATE_CURRENT means each call replaces the same pending alarm
        // rather than adding another one.
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(this, AlarmReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(
            this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // 365L keeps the product in Long. 365 × 24 × 60 × 60 × 1000 = 31,536,000,000 ms, which
        // would overflow an Int.
        val triggerTime = System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000  // 1 ano

        alarmManager.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent
        )
    }

    /**
     * The "number" extra takes priority. Otherwise the text after the first ':' of the data URI is
     * used, for example "tel:123" gives "123".
     */
    private fun extractNumberFromIntent(intent: Intent) {
        // Pegando o extra do aplicativo
        var number = intent.getStringExtra("number") ?: ""
        // Tbm tenta obter o número a partir do data da intent, após o ':'
        if (number.isEmpty()) {
            // When data is null its string form is "null", which has no ':', so getOrNull(1)
            // yields an empty string.
            number = "${intent.data}".split(":").toList().getOrNull(1) ?: ""
        }
        // Atribuindo a pendingNumber
        if (number.isNotEmpty()) {
            // An empty result leaves any earlier pending number in place.
            this.pendingNumber = number
        }
    }

    private fun applyLocale() {
        val currentLang = AppPreferences.getSelectedLanguage()
        // The process-wide default locale and the base resources are overridden before
        // setContentView, so strings in the layout load in the chosen language.
        val locale = Locale(currentLang)
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        baseContext.resources.updateConfiguration(config, null)
    }

    companion object
}
